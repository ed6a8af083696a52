/*
 * Turns a Uri into a file-system path. A missing or file scheme returns the Uri's path, a content
 * scheme queries the DATA column through the ContentResolver, and any other scheme returns null.
 */
package com.prirotia.module_lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri 转文件路径
 */
public class UriToPathUtil {

    /**
     * file:// 直接取路径；content:// 查询媒体库的 DATA 列；取不到时为 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri without a scheme, such as a bare "/sdcard/a.jpg", is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) return null;
        String path = null;
        Cursor cursor = null;
        // Query failures are printed and leave path null. The cursor is closed in finally whether
        // the query succeeds or not.
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) path = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return path;
    }
}
