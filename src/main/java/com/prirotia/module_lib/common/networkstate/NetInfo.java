/*
 * Snapshot of the active network handed to listeners; a null NetworkInfo gives type -1 and an
 * empty typeName instead of failing.
 */
package com.prirotia.module_lib.common.networkstate;

import android.net.NetworkInfo;

/**
 * 网络变化时的当前网络：type 为 ConnectivityManager.TYPE_*，无网络时为 -1
 */
public class NetInfo {
    public final int type;
    public final String typeName;

    public NetInfo(NetworkInfo info) {
        type = info == null ? -1 : info.getType();
        typeName = info == null ? "" : info.getTypeName();
    }
}
