/*
 * VideoPlayer calls this after flipping its lock state.
 */
package com.prirotia.player.video.listener;

import android.view.View;

/**
 * 全屏锁屏按钮点击，lock 为点击后的锁定状态
 */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
