/*
 * Debug and error logging gated by the public DEBUG flag; setting it false silences both levels,
 * and String.valueOf turns a null message into "null".
 */
package com.prirotia.module_lib.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class Debuger {
    private static final String TAG = "Debuger";
    public static boolean DEBUG = true;

    public static void printfLog(String msg) {
        printfLog(TAG, msg);
    }

    public static void printfLog(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void printfError(String msg) {
        printfError(TAG, msg);
    }

    public static void printfError(String tag, String msg) {
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }
}
