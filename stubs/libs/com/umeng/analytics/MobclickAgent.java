// Stand-in for UMeng analytics' MobclickAgent: keeps the events, page sessions and sign-ins in memory; sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** Everything recorded, one line each ("event:<id>", "resume:<class>", "pause:<class>", "signin:<provider>:<id>"). */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        EVENTS.add("event:" + eventId);
    }

    public static void onResume(Context context) {
        EVENTS.add("resume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        EVENTS.add("pause:" + context.getClass().getName());
    }

    public static void onProfileSignIn(String id) {
        onProfileSignIn("_adhoc", id);
    }

    public static void onProfileSignIn(String provider, String id) {
        EVENTS.add("signin:" + provider + ":" + id);
    }
}
