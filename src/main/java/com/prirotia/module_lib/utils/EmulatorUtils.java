/*
 * Eager singleton that decides whether the app runs on an emulator by scanning build properties
 * for known marker strings.
 */
package com.prirotia.module_lib.utils;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：根据系统构建属性判断
 */
public class EmulatorUtils {
    private static final EmulatorUtils INSTANCE = new EmulatorUtils();

    public interface EmulatorCheckCallback {
        void findEmulator(String emulatorInfo);
    }

    public static EmulatorUtils getSingleInstance() {
        return INSTANCE;
    }

    /**
     * @param callback 检测到模拟器时收到命中的属性，可为 null
     * @return 是否是模拟器
     */
    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        // Joins the five fields with "|"; the callback gets this string in its original case.
        String info = Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.HARDWARE + "|" + Build.PRODUCT + "|" + Build.MANUFACTURER;
        String lower = info.toLowerCase();
        // startsWith only tests the first field, FINGERPRINT, while each contains check matches a
        // marker anywhere in the joined string.
        boolean emulator = lower.startsWith("generic") || lower.contains("goldfish") || lower.contains("ranchu")
                || lower.contains("vbox") || lower.contains("emulator") || lower.contains("genymotion")
                || lower.contains("google_sdk") || lower.contains("sdk_gphone");
        if (emulator && callback != null) callback.findEmulator(info);
        return emulator;
    }
}
