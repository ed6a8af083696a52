/*
 * Shows a dim, full-style dialog that places a two-column grid of type entries (icon, name and
 * type code) just below an anchor view. The grid slides in on show, and dismiss plays a slide-out
 * before the dialog actually closes. Entries can be added before or after the dialog is created,
 * and clicks are forwarded to an optional Listener. The anchor is held weakly; if it has been
 * collected, the window keeps its default position.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.window.adapter.PostTypeAdapter;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PostTypeDialog extends Dialog {
    protected PostTypeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PostTypeDialog(@NonNull Context context, View view) {
        // Uses the dialog_full_dim_style theme when no theme is given.
        this(context, R.style.dialog_full_dim_style, view);
    }

    /**
     * A weak reference keeps the dialog from holding the anchor alive; onCreate positions the
     * window only if the anchor is still reachable.
     */
    private WeakReference<View> weakShowView;
    /**
     * Filled by addData, possibly before onCreate; the adapter is built over this same list.
     */
    private List<TypeData> dataList = new ArrayList<>();
    private PostTypeAdapter adapter;
    public PostTypeDialog(@NonNull Context context, @StyleRes int themeResId, View view) {
        super(context, themeResId);
        weakShowView = new WeakReference<>(view);
    }

    private RecyclerView mRcv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_post_type);
        mRcv = findViewById(R.id.rc_post_type);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRcv.setLayoutManager(gridLayoutManager);
        mRcv.addItemDecoration(new GridItemDecoration(5, 5));
        // addData calls notifyDataSetChanged on this adapter after it exists, so entries added
        // after creation appear in the grid.
        adapter = new PostTypeAdapter(dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is read at click time, so it may be set or replaced after the
                // dialog is shown.
                if (listener != null){
                    listener.onItemClick(adapter, view, position);
                }
            }
        });
        mRcv.setAdapter(adapter);

        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            final WindowManager.LayoutParams params = window.getAttributes();
            View showView = weakShowView.get();
            if (showView != null) {
                // place the dialog just below the anchor view
                int[] location = new int[2];
                showView.getLocationOnScreen(location);
                params.x = ConvertUtils.getScreenWidth(getContext());
                // Puts the dialog's top at the anchor's bottom edge, less the status bar height
                // and 2 px; for example, an anchor at screen y 200 with height 100 and a 60 px
                // status bar gives y = 200 + 100 - 60 - 2 = 238.
                params.y = location[1] + showView.getHeight() - ConvertUtils.getStatusBarHeight(getContext()) - 2;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Passes the edited attributes on so the new offset and wrap-content size take
                // effect.
                onWindowAttributesChanged(params);
            }
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // super.show runs first because it triggers onCreate on the first show, which creates mRcv
        // before the animation uses it.
        super.show();
        showAtDown();
    }

    public void showAtDown() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        animation.setInterpolator(new AnticipateOvershootInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The grid becomes visible only when the slide-in starts.
                mRcv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRcv.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        // The dialog stays open until the top_out animation ends; only then does missAtTop close
        // it.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calling dismiss() here would start the animation again instead of closing.
                missAtTop();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRcv.startAnimation(animation);
    }

    /**
     * Goes straight to Dialog.dismiss, skipping the animated override; callers can use it to close
     * without the slide-out.
     */
    public void missAtTop() {
        super.dismiss();
    }


    /**
     * Each addData variant appends to the list and returns this, so calls can be chained before
     * show.
     */
    public PostTypeDialog addData(@NonNull List<TypeData> list) {
        dataList.addAll(list);
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public PostTypeDialog addData(@NonNull TypeData data) {
        dataList.add(data);
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public PostTypeDialog addData(@DrawableRes int resourceId, @NonNull String typeName, @NonNull int type) {
        dataList.add(new TypeData(resourceId, typeName, type));
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * One grid entry: a drawable resource, a display name and an integer type code.
     */
    public static class TypeData {
        public int resourceId;
        public String typeName;
        public int type;
        public TypeData(int resourceId, String typeName, int type){
            this.resourceId = resourceId;
            this.typeName = typeName;
            this.type = type;
        }
    }

    public interface Listener {
        /**
         * position is the entry's index in the order entries were added.
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
