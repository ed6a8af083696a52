/*
 * Stores app settings as ints in the "setting" preferences store, one getter and setter pair per
 * key. Play mode, image mode and the ignored rating version default to 0, while dynamic and letter
 * states default to 1. Every call resolves the application context at that moment, so it works
 * from any screen.
 */
package com.prirotia.breakpattern.utils;

import com.prirotia.module_lib.base.application.BaseApplicationLike;
import com.prirotia.module_lib.utils.PreferencesUtils;

/**
 * 应用设置（本地保存）：
 * 播放模式 0 自动播放、1 仅wifi、2 关闭；图片模式 0 自适应、1 高清、2 普通；
 * 动态/私信可见状态由服务器确认后保存；评分弹窗忽略到的版本号
 */
public class SettingUtils {
    /**
     * One PreferencesUtils instance for the "setting" store, created when the class is loaded.
     */
    private static final PreferencesUtils preferencesUtils = PreferencesUtils.getInstance("setting");

    /**
     * All reads and writes go through these two helpers, so every key lives in the same store and
     * uses the application context rather than an Activity.
     */
    private static int get(String key, int defaultValue) {
        return preferencesUtils.getInt(BaseApplicationLike.getAppContext(), key, defaultValue);
    }

    private static void put(String key, int value) {
        preferencesUtils.putInt(BaseApplicationLike.getAppContext(), key, value);
    }

    public static int getPlayMode() {
        return get("play_mode", 0);
    }

    public static void savePlayMode(int mode) {
        put("play_mode", mode);
    }

    public static int getImageMode() {
        return get("image_mode", 0);
    }

    public static void saveImageMode(int mode) {
        put("image_mode", mode);
    }

    public static int getDynState() {
        return get("dyn_state", 1);
    }

    public static void saveDynState(int state) {
        put("dyn_state", state);
    }

    public static int getLetterState() {
        return get("letter_state", 1);
    }

    public static void saveLetterState(int state) {
        put("letter_state", state);
    }

    public static int getGradeIgonre() {
        return get("grade_ignore", 0);
    }

    public static void saveGradeIgonre(int versionCode) {
        put("grade_ignore", versionCode);
    }
}
