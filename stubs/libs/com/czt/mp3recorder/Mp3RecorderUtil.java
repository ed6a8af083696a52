// Stand-in for the mp3recorder library's Mp3RecorderUtil: keeps the application context and debug flag it is initialised with.
package com.czt.mp3recorder;

import android.content.Context;

public class Mp3RecorderUtil {
    static Context context;
    static boolean debug;

    public static void init(Context context, boolean debug) {
        Mp3RecorderUtil.context = context;
        Mp3RecorderUtil.debug = debug;
    }
}
