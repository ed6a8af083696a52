/*
 * Keeps one static listener list and one lazily created receiver registered on the application
 * context. Adding the first listener registers it and removing the last one unregisters it. On
 * each connectivity broadcast the active network is read once and every listener gets the same
 * result.
 */
package com.prirotia.module_lib.common.networkstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirotia.module_lib.base.application.BaseApplicationLike;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听系统网络变化广播并分发给已登记的监听器；第一个监听器登记时在 Application 上注册，最后一个移除时注销。
 * 注册时系统补发的粘性广播不分发。
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private static final List<NetworkStateListener> listeners = new ArrayList<>();
    private static NetworkStateReceiver receiver;

    public static void addNetworkStateListener(NetworkStateListener listener) {
        // Null and already added listeners are ignored, so a listener is never called twice for
        // one broadcast.
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        Context context = BaseApplicationLike.getAppContext();
        // If the app context is still null, the listener is stored but nothing is registered until
        // a later add finds a context.
        if (receiver == null && context != null) {
            receiver = new NetworkStateReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void removeNetworkStateListener(NetworkStateListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null) {
            try {
                BaseApplicationLike.getAppContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when unregistering threw, so the next add registers a fresh receiver.
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast replayed at registration is dropped, so listeners hear only changes
        // that happen after they subscribe.
        if (isInitialStickyBroadcast() || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnectedOrConnecting();
        NetInfo netInfo = new NetInfo(info);
        // Iterates over a copy so a listener may add or remove listeners from inside its own
        // callback.
        for (NetworkStateListener listener : new ArrayList<>(listeners)) {
            listener.onNetworkState(connected, netInfo);
        }
    }
}
