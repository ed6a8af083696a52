/*
 * Static helpers for the video player: a Wi-Fi check, time formatting and finding the Activity
 * behind a Context.
 */
package com.prirotia.player.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class CommonUtil {

    public static boolean isWifiConnected(Context context) {
        // Returns false when the service is absent or there is no active network.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 毫秒转为 mm:ss 或 h:mm:ss
     */
    public static String stringForTime(long ms) {
        // Clamps negatives to 0 and drops the remainder below a second. For example, 3725000 ms is
        // 3725 s, which is at least 3600, so it gives 1:02:05; 65000 ms gives 01:05.
        long s = Math.max(ms, 0) / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static Activity scanForActivity(Context context) {
        // Unwraps wrapper contexts until an Activity appears; returns null when the chain ends
        // without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
