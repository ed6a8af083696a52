/*
 * Thin wrappers over android.util.Log at the error, info, warn and debug levels. They log only
 * while isDebug is true, and the Class overloads use the class's simple name as the tag.
 */
package com.prirotia.breakpattern.utils;

import android.util.Log;

public class LogUtil {

    //给一个boolean值 作为是否运行日志输出信息
    public static boolean isDebug = true;

    public static void e(Class<?> cls, String msg) {
        if (isDebug) {
            Log.e(cls.getSimpleName(), msg);
        }

    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void i(Class<?> cls, String msg) {
        if (isDebug) {
            Log.i(cls.getSimpleName(), msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void w(Class<?> cls, String msg) {
        if (isDebug) {
            Log.w(cls.getSimpleName(), msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void d(Class<?> cls, String msg) {
        if (isDebug) {
            Log.d(cls.getSimpleName(), msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

}
