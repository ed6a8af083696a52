/*
 * Colors the status bar on Lollipop and later by blending the given color toward black. On
 * Marshmallow and later, the four-argument overload can also switch the bar's icons to the dark
 * style. That overload always applies the color first, then sets or clears the light-status-bar
 * flag.
 */
package com.prirotia.module_lib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarUtil {

    /**
     * @param statusBarAlpha 0~255，叠加在颜色上的黑色透明度，0 为原色
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar background, and
        // the translucent flag is cleared so it does not override the color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Each channel is scaled by 1 - alpha/255 and rounded. For example, red 200 with alpha 51
        // gives 200*0.8+0.5 = 160.5, which truncates to 160. The resulting bar is always opaque.
        float a = 1 - statusBarAlpha / 255f;
        window.setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a + 0.5),
                (int) (Color.green(color) * a + 0.5), (int) (Color.blue(color) * a + 0.5)));
    }

    /**
     * @param lightBar true 时状态栏文字、图标为深色（浅色背景用）
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha, boolean lightBar) {
        setColor(activity, color, statusBarAlpha);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        // Keeps the other system UI flags and changes only the light-status-bar bit.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
