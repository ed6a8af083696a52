/*
 * Swaps the wrapped view for a state layout at the same index in its parent, using the same layout
 * params; restoreView swaps it back. init captures the parent, index and params on the first show,
 * so the view must already sit in a ViewGroup; until then every show is ignored. currentView
 * tracks which view occupies the slot.
 */
package com.prirotia.module_lib.weight.varyview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 在原 View 的父布局中、原位置上用状态布局（加载中/空/错误）替换它，restoreView 换回原 View
 */
public class VaryViewHelper implements IVaryViewHelper {
    private final View view;
    private ViewGroup parentView;
    /**
     * Captured once, so later changes to the parent's child order are not reflected.
     */
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
        // Starts as the original view, so calling restoreView before any swap does nothing.
        currentView = view;
    }

    private boolean init() {
        if (parentView == null && view.getParent() instanceof ViewGroup) {
            parentView = (ViewGroup) view.getParent();
            viewIndex = parentView.indexOfChild(view);
            params = view.getLayoutParams();
        }
        return parentView != null;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public View inflate(int layoutId) {
        // Inflated without a parent, so the root attributes of the layout file are dropped;
        // showLayout applies the original view's params instead.
        return LayoutInflater.from(getContext()).inflate(layoutId, null, false);
    }

    @Override
    public void showLayout(View layout) {
        if (!init() || currentView == layout) return;
        // Detaches the layout from any other parent first, because addView throws if the child
        // already has one.
        if (layout.getParent() instanceof ViewGroup) ((ViewGroup) layout.getParent()).removeView(layout);
        // Removing by index assumes the slot still holds currentView.
        parentView.removeViewAt(viewIndex);
        parentView.addView(layout, viewIndex, params);
        currentView = layout;
    }

    /**
     * 状态布局以 size x size 居中显示，原 View 的区域保持不变
     */
    @Override
    public void showLayoutBySize(View layout, int size) {
        if (size <= 0) {
            showLayout(layout);
            return;
        }
        // A new FrameLayout is created on every call, so repeating a call with the same layout
        // replaces the box instead of being skipped by the currentView check.
        FrameLayout box = new FrameLayout(getContext());
        if (layout.getParent() instanceof ViewGroup) ((ViewGroup) layout.getParent()).removeView(layout);
        box.addView(layout, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        showLayout(box);
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }
}
