/*
 * Appends a size and format suffix to an image URL according to the user's image mode setting.
 * Mode 0 picks "normal" on Wi-Fi and "small" otherwise, mode 1 always picks "normal", and mode 2
 * always picks "small". URLs ending in ".gif" get the bare suffix. All others get the "_webp"
 * variant.
 */
package com.prirotia.breakpattern.utils;

import android.text.TextUtils;

import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.module_lib.utils.NetworkUtils;

public class BkImageUrl {
    /**
     * 根据用户设置获取图片地址
     */
    public static String getUrlByUserSetting(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            // Returns an empty string rather than null for null or empty input.
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(imageUrl);
        String imgUrl = imageUrl;

        // Example: mode 0 on mobile data turns "a.jpg" into "a.jpg!small_webp", and turns "a.gif"
        // into "a.gif!small".
        int imageMode = SettingUtils.getImageMode();
        switch (imageMode) {
            case 0:
                if (NetworkUtils.isWifiConnected(BkApplication.getAppContext())) {
                    //高清
                    if (isGif(imageUrl)) {
                        imgUrl = stringBuffer.append("!normal").toString();
                    } else {
                        imgUrl = stringBuffer.append("!normal_webp").toString();
                    }
                } else {
                    //普通
                    if (isGif(imageUrl)) {
                        imgUrl = stringBuffer.append("!small").toString();
                    } else {
                        imgUrl = stringBuffer.append("!small_webp").toString();
                    }
                }
                break;
            case 1:
                //高清
                if (isGif(imageUrl)) {
                    imgUrl = stringBuffer.append("!normal").toString();
                } else {
                    imgUrl = stringBuffer.append("!normal_webp").toString();
                }
                break;
            case 2:
                //普通
                if (isGif(imageUrl)) {
                    imgUrl = stringBuffer.append("!small").toString();
                } else {
                    imgUrl = stringBuffer.append("!small_webp").toString();
                }
                break;
            // Any other mode returns the URL unchanged.
            default:
                break;
        }
        return imgUrl;
    }

    public static boolean isGif(String url) {
        // The match is case-sensitive and checks the very end of the string, so ".GIF" or a
        // trailing query string does not count.
        return url != null && !TextUtils.isEmpty(url) && url.endsWith(".gif");
    }
}
