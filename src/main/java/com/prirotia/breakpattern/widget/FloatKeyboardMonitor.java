/*
 * Tracks the soft keyboard through global layout callbacks on the Activity's decor view. Keyboard
 * height is the root height minus the bottom of the visible frame, and a gap above filterHeight
 * counts as shown. The callback fires when shown flips, or when the height changes while shown. A
 * static field holds the current monitor, and creating a new one unregisters the old.
 */
package com.prirotia.breakpattern.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起（同一时间只有一个实例）。键盘高度 = 窗口根视图底部到可见区域底部的距离，
 * 超过 filterHeight 才算弹出；状态或高度变化时回调 InputChanger
 */
public class FloatKeyboardMonitor implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * On hide, height is the leftover gap at or below filterHeight, not necessarily 0.
     */
    public interface InputChanger {
        void change(boolean isShow, int height);
    }

    private static FloatKeyboardMonitor instance;
    private final View root;
    private final int filterHeight;
    private final InputChanger changer;
    private final Rect visible = new Rect();
    private boolean shown;
    private int lastHeight;

    private FloatKeyboardMonitor(Context context, int filterHeight, InputChanger changer) {
        this.filterHeight = filterHeight;
        this.changer = changer;
        // Unwraps ContextWrappers until an Activity is found; with no Activity, root stays null
        // and no listener is registered.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        root = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
        if (root != null) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * 替换当前实例
     */
    public static FloatKeyboardMonitor getInstance(Context context, int filterHeight, InputChanger changer) {
        if (instance != null) {
            // The old monitor is unregistered first so it stops receiving layouts.
            instance.onDestory();
        }
        instance = new FloatKeyboardMonitor(context, filterHeight, changer);
        return instance;
    }

    public static FloatKeyboardMonitor getInstance(Context context) {
        // Returns the existing monitor and ignores context. Otherwise it creates one with
        // threshold 0, where any gap counts as shown, and no callback.
        return instance != null ? instance : getInstance(context, 0, null);
    }

    public static FloatKeyboardMonitor getInstanceOrNull() {
        return instance;
    }

    @Override
    public void onGlobalLayout() {
        // root is non-null here, since the listener is only registered when root exists.
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight() - visible.bottom;
        boolean show = height > filterHeight;
        // E.g. filterHeight 200: gap 0 to 800 reports shown with 800, 800 to 820 reports again,
        // and 820 to 100 reports hidden with 100.
        if (show != shown || (show && height != lastHeight)) {
            shown = show;
            lastHeight = height;
            if (changer != null) {
                changer.change(show, height);
            }
        }
    }

    public void onDestory() {
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // The static field is cleared only while it still points here, so destroying a replaced
        // monitor keeps the newer one.
        if (instance == this) {
            instance = null;
        }
    }
}
