/*
 * Two static registries: an ordered list of activities and a separate map keyed by string. They
 * are not linked, so removing an activity from one leaves it in the other.
 */
package com.prirotia.module_lib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity 栈管理：按打开顺序记录，另可按 key 单独登记
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();
    private static final Map<String, Activity> keyActivities = new HashMap<>();

    public static void addActivity(Activity activity) {
        // Duplicates are skipped, so each activity appears once and keeps its first place in the
        // order.
        if (!activities.contains(activity)) activities.add(activity);
    }

    public static void addActivity(Activity activity, String key) {
        // A second activity under the same key replaces the first.
        keyActivities.put(key, activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void removeActivity(String key) {
        keyActivities.remove(key);
    }

    /**
     * 返回副本，遍历时 finish 不会改动它
     */
    public static List<Activity> getActivityList() {
        return new ArrayList<>(activities);
    }

    /**
     * 最后打开且仍在栈中的 Activity，没有时为 null
     */
    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
