/*
 * Static helpers that read app and device facts from the package manager and framework resources,
 * each returning a neutral value (0, "" or false) when the information is missing.
 */
package com.prirotia.module_lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * 应用信息
 */
public class APPUtil {

    public static int getVersionCode(Context context) {
        try {
            // Reads the int versionCode field; 0 means the app's own package could not be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 渠道名，取自 manifest 的 UMENG_CHANNEL meta-data，没有时为 ""
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf also accepts non-string meta-data, so a numeric channel value
                // comes back as its text.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // The framework resource is looked up by name; an id of 0 means it does not exist, and the
        // result is false.
        return id > 0 && res.getBoolean(id);
    }
}
