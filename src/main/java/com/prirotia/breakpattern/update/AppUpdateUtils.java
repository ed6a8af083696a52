/*
 * Installs a downloaded APK through a FileProvider content URI, and stores a single ignored
 * version code in the "update_app" preferences.
 */
package com.prirotia.breakpattern.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.prirotia.module_lib.utils.PreferencesUtils;

import java.io.File;

/**
 * 安装下载好的安装包、记录被忽略的版本
 */
class AppUpdateUtils {
    private static final PreferencesUtils preferences = PreferencesUtils.getInstance("update_app");

    static void installApp(Context context, File apkFile) {
        // The authority must match a FileProvider declared as the package name plus
        // ".updateFileProvider". getUriForFile throws IllegalArgumentException for a file outside
        // that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    static void saveIgnoreVersion(Context context, String versionCode) {
        // Only one ignored version is kept, and each save replaces the previous one.
        preferences.putString(context, "ignore_version", versionCode);
    }

    static boolean isIgnoreVersion(Context context, String versionCode) {
        // versionCode must not be null. The comparison is an exact string match, so "12" matches
        // only "12", and an unset preference gives false.
        return versionCode.equals(preferences.getString(context, "ignore_version"));
    }
}
