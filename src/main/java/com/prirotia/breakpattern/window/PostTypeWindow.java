/*
 * A bottom-anchored DialogFragment that shows a close icon and a four-column grid of four fixed
 * post types, each with an icon, a label and a type code. Views are bound in onCreateView and
 * unbound in onDestroyView. onStart makes the window full width, transparent and pinned to the
 * bottom. Item clicks go to an optional Listener along with the fragment and the chosen entry, so
 * the caller can dismiss it.
 */
package com.prirotia.breakpattern.window;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.window.adapter.PostTypeAdapter2;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostTypeWindow extends DialogFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    Unbinder unbinder;

    PostTypeAdapter2 adapter;

    private List<TypeData> dataList = new ArrayList<>();

    /**
     * Arguments are empty and the listener is set separately through the chainable setListener; it
     * is not kept in the arguments, so a recreated fragment has no listener and ignores clicks.
     */
    public static PostTypeWindow newInstance(){
        Bundle args = new Bundle();
        PostTypeWindow fragment = new PostTypeWindow();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout size is not applied; the window size is
        // set in onStart instead.
        View convertView =  inflater.inflate(R.layout.window_post_type, null);
        // 绑定
        unbinder = ButterKnife.bind(this, convertView);

        // click
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The allowing-state-loss form lets the close icon work even after the host's
                // state has been saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        // onCreateView can run again when the view is recreated, so the list is cleared to avoid
        // duplicate entries.
        dataList.clear();
        // Type codes are 1, 2, 3 and 0, in that order, so the code differs from the position;
        // callers should read item.type rather than the position.
        dataList.add(new TypeData(R.mipmap.icon_home_post_image, "图片", 1));
        dataList.add(new TypeData(R.mipmap.icon_home_post_video, "视频", 2));
        dataList.add(new TypeData(R.mipmap.icon_home_post_voice, "语音", 3));
        dataList.add(new TypeData(R.mipmap.icon_home_post_text, "文章", 0));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PostTypeAdapter2(dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null){
                    // The adapter wraps dataList, so the clicked position indexes the same entry
                    // passed as item.
                    listener.onItemClick(PostTypeWindow.this, adapter, view, position, dataList.get(position));
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        return convertView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart, so its window can be styled here.
        Window window = getDialog().getWindow();
        if (window != null){
            // A fully transparent background removes the default dialog frame, so only the
            // layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.dialog_bottom_to_bottom_anim);


            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window sits at the bottom, spans the full screen width and is as tall as its
            // content.
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);

            // The window size is applied again through setLayout as full width and content height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone; it relies on one onCreateView for
        // each onDestroyView, since a second unbind throws.
        unbinder.unbind();
    }


    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public PostTypeWindow setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener {
        /**
         * Receives the fragment itself, so the handler can dismiss it, together with the clicked
         * TypeData.
         */
        void onItemClick(PostTypeWindow window, BaseQuickAdapter adapter, View view, int position, TypeData item);
    }


    /**
     * One post type: a mipmap resource id, a display label and an integer type code.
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

}
