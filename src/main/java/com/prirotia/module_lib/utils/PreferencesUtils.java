/*
 * Wraps one SharedPreferences file per name. getInstance caches one wrapper per file name, and
 * each read or write looks the file up again from the Context passed in, so the wrapper holds no
 * Context. Writes use commit, which blocks until the data is written and returns whether it
 * succeeded. cleanSp empties the whole file rather than single keys.
 */
package com.prirotia.module_lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 工具：每个文件名对应一个实例，写入用 commit 立即落盘
 */
public class PreferencesUtils {
    /**
     * Accessed only through the synchronized getInstance; keys are file names and entries are
     * never removed, so each wrapper lives as long as the class.
     */
    private static final Map<String, PreferencesUtils> INSTANCES = new HashMap<>();
    private final String name;

    private PreferencesUtils(String name) {
        this.name = name;
    }

    /**
     * Repeated calls with an equal name return the same object; for example, two calls with "user"
     * both get the wrapper created first.
     */
    public static synchronized PreferencesUtils getInstance(String name) {
        PreferencesUtils utils = INSTANCES.get(name);
        if (utils == null) {
            utils = new PreferencesUtils(name);
            INSTANCES.put(name, utils);
        }
        return utils;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean putString(Context context, String key, String value) {
        return sp(context).edit().putString(key, value).commit();
    }

    public String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public boolean putInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }

    /**
     * A missing key reads as -1 here; use the three-argument overload when -1 is a meaningful
     * stored value.
     */
    public int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public boolean putLong(Context context, String key, long value) {
        return sp(context).edit().putLong(key, value).commit();
    }

    public long getLong(Context context, String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }

    public boolean putBoolean(Context context, String key, boolean value) {
        return sp(context).edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    public void cleanSp(Context context) {
        // Removes every key in this file, including keys written by other classes that use the
        // same file name.
        sp(context).edit().clear().commit();
    }
}
