/*
 * Makes the window draw its own system bar backgrounds and sets the status and navigation bar
 * colors. On API 23 and above it also switches the status bar icons between dark and light.
 */
package com.renrafen.selector.immersive;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：设置状态栏与导航栏颜色，及状态栏图标深浅
 */
public class ImmersiveManage {

    public static void immersiveAboveAPI23(Activity activity, int statusBarColor, int navigationBarColor, boolean isDarkStatusBarIcon) {
        Window window = activity.getWindow();
        // A translucent status bar keeps the window from drawing the color set below, so that flag
        // is cleared before the colors are applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared; any other visibility flags already
            // on the decor view are kept.
            decor.setSystemUiVisibility(isDarkStatusBarIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
