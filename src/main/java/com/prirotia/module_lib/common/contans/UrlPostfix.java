/*
 * Appends image-size suffixes to a picture URL, choosing the suffix by whether the URL ends in
 * ".gif".
 */
package com.prirotia.module_lib.common.contans;

import android.text.TextUtils;

/**
 * url后缀
 */
public class UrlPostfix {

    /**
     * 追加小图url
     * @param url   原始url
     */
    public static String appendSmallImageFix(String url) {
        // Example: "a.png" becomes "a.png!small_webp".
        if (isGif(url)) {
            return url + "!small";
        }
        return url + "!small_webp";
    }

    /**
     * 追加中图url
     * @param url   原始url
     */
    public static String appendNormalImageFix(String url) {
        if (isGif(url)) {
            return url;
        }
        return url + "!normal_webp";
    }

    /**
     * The check is case-sensitive, so "a.GIF" gives false. Null gives false too, so appending to
     * null yields "null!small_webp".
     */
    public static boolean isGif(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            return url.endsWith(".gif");
        } else {
            return false;
        }
    }



    public static String getUrlBySetting(String url) {
        return appendNormalImageFix(url);
    }
}
