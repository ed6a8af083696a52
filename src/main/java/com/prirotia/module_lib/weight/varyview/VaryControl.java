/*
 * Replaces a target view's content with state screens (network error, load error, empty, a full
 * loading animation or a small spinner) and later puts the original view back. Each show method
 * inflates or builds a state view and fills in its icon, text or click handling. It then passes
 * the view to an IVaryViewHelper, which does the actual displaying, and restore asks the same
 * helper to undo it. The helper is fixed at construction. size is set only by the constructor that
 * takes a view and a size, and only the spinner methods read it.
 */
package com.prirotia.module_lib.weight.varyview;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.module_lib.R;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;

/**
 * 加载View控制
 */
public class VaryControl {
    /**
     * Receives every state view this class shows and performs the restore.
     */
    private IVaryViewHelper helper;
    //加载指定View区域
    private int size;

    /**
     * Wraps the view in a VaryViewHelper and leaves size at 0, so the spinners keep the layout's
     * own progress-bar size.
     */
    public VaryControl(View view) {
        this(new VaryViewHelper(view));
    }

    /**
     * @param size      展示加载宽高
     * @param view
     */
    public VaryControl(View view, int size) {
        this(new VaryViewHelper(view));
        // A size of 0 means use the view's smaller side: a view of 720×480 gives 480. Before the
        // view has been laid out, getWidth and getHeight return 0, so size also ends up 0.
        this.size = (0 == size) ? Math.min(view.getWidth(), view.getHeight()) : size;
    }

    public VaryControl(IVaryViewHelper helper) {
        this.helper = helper;
    }

    //显示网络异常
    public void showNetworkError(final View.OnClickListener listener) {
        // Shares one state layout with the other error and empty screens; only the icon differs.
        // The retry listener goes on the whole layout rather than on a button.
        View layout = helper.inflate(R.layout.layout_vary_state);
        //显示内容
        ImageView icon = layout.findViewById(R.id.message_icon);
        icon.setImageResource(R.mipmap.empty_net_error);
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        helper.showLayout(layout);
    }

    @Deprecated
    public void showError(String errorInfo, String errorBtn, final View.OnClickListener listener) {
        View layout = helper.inflate(R.layout.layout_vary_state);
        //显示内容
        TextView message = layout.findViewById(R.id.message_info);
        // TextUtils.isEmpty treats null and an empty string alike, so either falls back to the
        // default error text.
        if (!TextUtils.isEmpty(errorInfo)) {
            message.setText(errorInfo);
        } else {
            message.setText(helper.getContext().getResources().getString(R.string.vary_state_error));
        }
        ImageView icon = layout.findViewById(R.id.message_icon);
        icon.setImageResource(R.mipmap.vary_state_error_404);
        //事件
        if (listener != null) {
            Button btn = layout.findViewById(R.id.state_btn);
            if (!TextUtils.isEmpty(errorBtn)) {
                btn.setText(errorBtn);
            } else {
                btn.setText(helper.getContext().getResources().getString(R.string.vary_state_again));
            }
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(listener);
        }
        helper.showLayout(layout);
    }

    public void showError(final View.OnClickListener listener) {

        View layout = helper.inflate(R.layout.layout_vary_state);
        //显示内容
        ImageView icon = layout.findViewById(R.id.message_icon);
        icon.setImageResource(R.mipmap.empty_load_error);
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        helper.showLayout(layout);
    }

    /**
     * isNet picks which icon screen to show; in both branches a tap anywhere on the layout calls
     * the listener.
     */
    public void showError(final View.OnClickListener listener, boolean isNet) {
        if (isNet) {
            showNetworkError(listener);
        } else {
            showError(listener);
        }

    }

    /**
     * Empty screens are BaseEmptyView objects built in code rather than the shared inflated state
     * layout.
     */
    public void showEmpty() {
        BaseEmptyView view = new BaseEmptyView(helper.getContext());
        helper.showLayout(view);
    }

    public void showEmpty(int emptyType) {
        BaseEmptyView view = new BaseEmptyView(helper.getContext(), emptyType);
        helper.showLayout(view);
    }

    public void showTranEmpty(int emptyType) {
        BaseEmptyView view = new BaseEmptyView(helper.getContext(), emptyType, true);
        helper.showLayout(view);
    }

    /**
     * Same pattern as the deprecated showError, but btnInfo is never used and the listener goes on
     * the whole layout.
     */
    public void showEmpty(String emptyInfo, String btnInfo, final View.OnClickListener listener) {
        View layout = helper.inflate(R.layout.layout_vary_state);
        //显示内容
        TextView message = layout.findViewById(R.id.message_info);
        if (!TextUtils.isEmpty(emptyInfo)) {
            message.setText(emptyInfo);
        } else {
            message.setText(helper.getContext().getResources().getString(R.string.vary_state_empty));
        }
        ImageView icon = layout.findViewById(R.id.message_icon);
        icon.setImageResource(R.mipmap.vary_state_empty);
        //事件
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        helper.showLayout(layout);
    }

    public void showLoading() {
        View layout = helper.inflate(R.layout.layout_vary_loading);
        LottieAnimationView lav_loading = layout.findViewById(R.id.iv_loading);
        // setSpeed is a multiplier, so 1.3 runs the animation 30% faster than normal.
        lav_loading.setSpeed(1.3f);
        helper.showLayout(layout);
        // Playback starts only after the layout has been handed to the helper for display.
        lav_loading.playAnimation();
    }

    public void showTranLoading(String title) {
    }

    /**
     * 轻量级(小菊花)加载
     */
    public void lightLoading() {
        // Exceptions from inflating, lookup or display are printed and swallowed, so the caller
        // never sees them and no spinner appears.
        try {
            View layout = helper.inflate(R.layout.layout_vary_light_loading);
            ProgressBar progress = layout.findViewById(R.id.mProgressBar);
            // With a size set, the spinner becomes a size-by-size square with centered gravity;
            // with 0 it keeps the dimensions from the layout file.
            if (0 != size) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.gravity = Gravity.CENTER;
                progress.setLayoutParams(params);
            }
            // The helper receives the same size for showing the layout, including 0.
            helper.showLayoutBySize(layout, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 轻量级(小菊花)加载 colorRes 为进度条的颜色 R.color.xxx
     */
    public void lightLoading(@ColorRes int colorRes) {
        try {
            View layout = helper.inflate(R.layout.layout_vary_light_loading);
            ProgressBar progress = layout.findViewById(R.id.mProgressBar);
            // The drawable is wrapped so DrawableCompat can tint it. The color resource becomes a
            // ColorStateList holding one color for every state.
            Drawable drawable = DrawableCompat.wrap(helper.getContext().getResources()
                    .getDrawable(R.drawable.pro_loading_black));
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(helper.getContext()
                    .getResources().getColor(colorRes)));
            progress.setIndeterminateDrawable(drawable);
            if (0 != size) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.gravity = Gravity.CENTER;
                progress.setLayoutParams(params);
            }
            helper.showLayoutBySize(layout, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //恢复
    public void restore() {
        // Delegates entirely to the helper, which brings back the view that was in place before a
        // state screen was shown.
        helper.restoreView();
    }

}
