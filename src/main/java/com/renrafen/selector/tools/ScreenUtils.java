/*
 * Screen measurements: the display size from the window manager, the status and navigation bar
 * heights from the platform's dimension resources, and a long-to-short aspect test on the real
 * display size.
 */
package com.renrafen.selector.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 屏幕宽高，不含虚拟导航栏
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * 可用的屏幕高度，不含虚拟导航栏
     */
    public static int getAvailableScreenHeight(Activity activity) {
        return getScreenSize(activity).y;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        // Looks the size up by name in the "android" package; a missing resource gives id 0, and
        // the method then returns 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 全面屏：屏幕真实的长宽比不小于 1.97
     */
    public static boolean isAllScreenDevice(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        float longSide = Math.max(dm.widthPixels, dm.heightPixels), shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // The ratio ignores orientation. A 1080x2340 display gives about 2.17 and counts;
        // 1080x1920 gives 1.78 and does not. A zero short side returns false instead of dividing
        // by zero.
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }
}
