// Stand-in for Bugly (crash report and upgrade service): keeps the settings it is initialised with, reports nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    static String appId;
    static boolean debug;
    static BuglyStrategy strategy;

    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
        Bugly.appId = appId;
        Bugly.debug = isDebug;
        Bugly.strategy = strategy;
    }
}
