/*
 * Toggles a placeholder view's visibility from Glide's request callbacks; with a null view both
 * callbacks only return false.
 */
package com.prirotia.module_lib.simple;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图片底下的占位背景 View：加载成功时隐藏，失败时保持显示；不拦截 Glide 的默认处理
 */
public class BgGlideListener<T> implements RequestListener<T> {
    private final View loadingView;

    public BgGlideListener(View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        // Returning false leaves the target's own failure handling, such as showing an error
        // drawable, to Glide.
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        // INVISIBLE keeps the placeholder's layout space, so the surrounding layout does not
        // shift.
        if (loadingView != null) loadingView.setVisibility(View.INVISIBLE);
        return false;
    }
}
