/*
 * Lets content draw under a transparent or black-tinted status bar, then moves chosen views so
 * they clear the bar. translucent sets the window and system UI flags. offset pushes a view down
 * by the status bar height, either with top padding so its background still fills the bar, or with
 * top margin. padBelow then pads a scrolling view by the toolbar's measured height when the
 * toolbar floats over it in a FrameLayout.
 */
package com.prirotia.breakpattern.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.prirotia.module_lib.utils.ConvertUtils;

/**
 * 沉浸式状态栏：内容画到透明状态栏下面，顶部的标题栏/控件让出状态栏高度
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color, int alpha, boolean lightBar) {
        com.prirotia.module_lib.utils.StatusBarUtil.setColor(activity, color, alpha, lightBar);
    }

    public static void setColorNoTranslucentForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, boolean lightBar) {
        // The DrawerLayout draws its own status bar background, so the color is set there as well
        // as through setColor.
        drawerLayout.setStatusBarBackgroundColor(color);
        setColor(activity, color, 0, lightBar);
    }

    /**
     * 状态栏透明（alpha为叠加黑色的透明度0~255）；第一个View下移状态栏高度，其余View不再为系统栏留白
     */
    public static void setTranslucentForImageView(Activity activity, int alpha, View... views) {
        translucent(activity.getWindow(), alpha, false);
        // A null array or null entries are skipped. Only index 0 is moved down by margin; e.g.
        // passing (header, list) shifts header by the bar height and stops list from fitting
        // system windows.
        for (int i = 0; views != null && i < views.length; i++) {
            if (views[i] == null) continue;
            if (i == 0) {
                offset(views[i], false);
            } else {
                views[i].setFitsSystemWindows(false);
            }
        }
    }

    public static void setTranslucentForImageView(Dialog dialog, View offsetView) {
        if (dialog.getWindow() != null) {
            // A dialog gets a fully clear bar with light-bar icons off; without a window only the
            // offset view is changed.
            translucent(dialog.getWindow(), 0, false);
        }
        if (offsetView != null) {
            offset(offsetView, false);
        }
    }

    public static void setBkBarForImageView(Activity activity, View toolbar, View toolbarInfo, View refreshView, View listView) {
        // Defaults lightBar to true, so status bar icons are drawn dark.
        setBkBarForImageView(activity, toolbar, toolbarInfo, refreshView, listView, true);
    }

    /**
     * 标题栏延伸到状态栏下（加状态栏高度的上内边距）；标题栏浮在列表上方时，列表/刷新控件让出标题栏高度
     */
    public static void setBkBarForImageView(Activity activity, View toolbar, View toolbarInfo, View refreshView, View listView, boolean lightBar) {
        translucent(activity.getWindow(), 0, lightBar);
        offset(toolbar, true);
        // When both are given, refreshView is the one padded below the toolbar.
        padBelow(toolbar, refreshView != null ? refreshView : listView);
    }

    /**
     * 标题栏延伸到状态栏下，内容不让出位置（头图画在标题栏下面）
     */
    public static void setBkBarForImageViewNoPadding(Activity activity, View toolbar, View toolbarInfo, View refreshView, View listView) {
        // Always asks for dark status bar icons, and only the toolbar is moved.
        translucent(activity.getWindow(), 0, true);
        offset(toolbar, true);
    }

    public static void setBkBarForImageViewOnScrollView(Activity activity, View toolbar, View toolbarInfo, View scrollView) {
        // The scroll view takes the list slot with no refresh view, so it is the view padded below
        // the toolbar.
        setBkBarForImageView(activity, toolbar, toolbarInfo, null, scrollView, true);
    }

    private static void translucent(Window window, int alpha, boolean lightBar) {
        // FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Black with the given opacity: alpha 0 is fully clear, 255 fully black.
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        // LAYOUT_FULLSCREEN lets content extend under the status bar and LAYOUT_STABLE keeps
        // insets steady as bars change; LIGHT_STATUS_BAR asks for dark icons.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    /**
     * byPadding为true时加上内边距（背景延伸到状态栏下），否则加上外边距
     */
    private static void offset(View view, boolean byPadding) {
        if (view == null) return;
        int height = ConvertUtils.getStatusBarHeight(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The margin path applies only to MarginLayoutParams; any other layout params leave the
        // view where it is.
        if (byPadding) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
            // A fixed height grows by the bar height too, or the added top padding would squeeze
            // the content; match_parent and wrap_content are negative and stay as they are.
            if (lp != null && lp.height > 0) lp.height += height;
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin += height;
        }
        // Editing the layout params alone does not trigger a new layout, so one is requested.
        view.requestLayout();
    }

    private static void padBelow(final View toolbar, final View content) {
        // Only a FrameLayout parent is taken to mean the toolbar overlaps the content; with any
        // other parent the content is not padded.
        if (toolbar == null || content == null || !(toolbar.getParent() instanceof FrameLayout)) return;
        // Posted so it runs after layout, when toolbar.getHeight() is the measured height, already
        // including the status bar padding from offset.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                // The toolbar height replaces, not adds to, the content's top padding. Turning off
                // clip-to-padding lets list items scroll up under the toolbar instead of being cut
                // at the padding line.
                content.setPadding(content.getPaddingLeft(), toolbar.getHeight(), content.getPaddingRight(), content.getPaddingBottom());
                if (content instanceof ViewGroup) ((ViewGroup) content).setClipToPadding(false);
            }
        });
    }
}
