/*
 * Stores the server address prefixes under the keys "prefix" and "h5_prefix". When they are unset,
 * reads fall back to the UrlConstant development prefixes. All access uses the application context
 * from BaseApplicationLike.
 */
package com.prirotia.module_lib.utils;

import com.prirotia.module_lib.base.application.BaseApplicationLike;
import com.prirotia.module_lib.common.contans.UrlConstant;

/**
 * 用户信息（同一个偏好文件，继承 app 的 UserUtils）与服务器地址设置。
 * UrlConstant 在类初始化时读取 getPrefix()/getH5Prefix()，改地址后需重启进程才生效。
 */
public class UserUtils extends com.prirotia.breakpattern.utils.UserUtils {
    /**
     * PRE_NAME comes from the parent class, so these keys live in the same preferences file as the
     * inherited user data.
     */
    private static final PreferencesUtils SERVER = PreferencesUtils.getInstance(PRE_NAME);
    private static final String PREFIX = "prefix";
    private static final String H5_PREFIX = "h5_prefix";

    public static String getPrefix() {
        return SERVER.getString(BaseApplicationLike.getAppContext(), PREFIX, UrlConstant.DEVELOP_PREFIX);
    }

    public static void savePrefix(String prefix) {
        // Writes synchronously through commit, so a following getPrefix in the same process sees
        // the new value.
        SERVER.putString(BaseApplicationLike.getAppContext(), PREFIX, prefix);
    }

    public static String getH5Prefix() {
        return SERVER.getString(BaseApplicationLike.getAppContext(), H5_PREFIX, UrlConstant.H5_DEVELOP_PREFIX);
    }

    public static void saveH5Prefix(String h5Prefix) {
        SERVER.putString(BaseApplicationLike.getAppContext(), H5_PREFIX, h5Prefix);
    }
}
