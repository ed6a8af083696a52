/*
 * Eager singleton that returns a device identifier read from Settings.Secure through
 * BaseApplicationLike's app context, so that context must be available when getIMEI is called.
 */
package com.prirotia.module_lib.utils;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.prirotia.module_lib.base.application.BaseApplicationLike;

/**
 * 设备标识
 */
public class DeviceUtils {
    private static final DeviceUtils INSTANCE = new DeviceUtils();

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 设备号：系统不再向应用提供 IMEI，这里用 ANDROID_ID 代替，取不到时为 ""
     */
    @SuppressLint("HardwareIds")
    public String getIMEI() {
        String id = Settings.Secure.getString(BaseApplicationLike.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
