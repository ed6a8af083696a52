/*
 * Callback for connectivity changes, given the connected flag and the current network snapshot.
 */
package com.prirotia.module_lib.common.networkstate;

/**
 * 网络状态变化监听
 */
public interface NetworkStateListener {
    void onNetworkState(boolean isConnectedOrConnecting, NetInfo netInfo);
}
