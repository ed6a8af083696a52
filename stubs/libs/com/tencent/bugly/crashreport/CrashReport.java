// Stand-in for Bugly's CrashReport: keeps the user id, reports nothing.
package com.tencent.bugly.crashreport;

public class CrashReport {
    static String userId;

    public static void setUserId(String id) {
        userId = id;
    }
}
