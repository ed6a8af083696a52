// Stand-in for Bugly's Beta (upgrade and hot-patch service): keeps its settings; installs no patch, checks nothing.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {
    public static long initDelay;
    public static int largeIconId, smallIconId;
    public static boolean canNotifyUserRestart;
    public static BetaPatchListener betaPatchListener;

    public static void installTinker(Object applicationLike) {
    }
}
