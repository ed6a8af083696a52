/*
 * Converts dp and design-draft sizes to device pixels and reads screen sizes and system bar
 * heights. The conversions use the system display metrics and need no Context, while the screen
 * and bar methods read the given context's resources.
 */
package com.prirotia.module_lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 尺寸换算与屏幕信息。px2auto/px2autoH 按 750x1334 设计稿把设计尺寸换成当前屏幕像素
 */
public class ConvertUtils {
    private static final float DESIGN_WIDTH = 750f;
    private static final float DESIGN_HEIGHT = 1334f;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(int dp) {
        return dip2px((float) dp);
    }

    public static int px2auto(float px) {
        // Scales by the ratio of screen width to design width: 100 design px on a 1080px-wide
        // screen gives 144.
        return (int) (px * metrics().widthPixels / DESIGN_WIDTH + 0.5f);
    }

    public static int px2auto(int px) {
        return px2auto((float) px);
    }

    public static int px2autoH(float px) {
        return (int) (px * metrics().heightPixels / DESIGN_HEIGHT + 0.5f);
    }

    public static int px2autoH(int px) {
        return px2autoH((float) px);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕高宽比
     */
    public static float getScreenLevel(Activity activity) {
        // Height divided by width, about 2.17 for a 2340x1080 screen.
        return (float) getScreenHeight(activity) / getScreenWidth(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return androidDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return androidDimen(context, "navigation_bar_height");
    }

    private static int androidDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // Returns 0 when the framework has no dimension with that name.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 字节数转可读大小，如 1536 -> "1.50KB"
     */
    public static String convertFileSize(long size) {
        // Values under 1024, negatives included, are printed as whole bytes.
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        // Starts at -1 because the first division moves to KB; size is at least 1024 here, so the
        // loop always runs at least once.
        int i = -1;
        // Stops at TB, so larger sizes show values of 1024 or more in TB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Uses the default locale, so some locales print a comma as the decimal separator.
        return String.format(Locale.getDefault(), "%.2f%s", value, units[i]);
    }
}
