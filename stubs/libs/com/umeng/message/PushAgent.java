// Stand-in for UMeng push's PushAgent: accepts alias calls (kept in memory) and sends nothing.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    /** Alias type to alias. */
    public final Map<String, String> aliases = new HashMap<>();
    /** The handler a tapped notification goes to. */
    public UmengNotificationClickHandler notificationClickHandler;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        setAlias(alias, type, callBack);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.put(type, alias);
        if (callBack != null) callBack.onMessage(true, "alias kept locally");
    }
}
