/*
 * Carries a single lock flag that the constructor sets and that stays publicly writable.
 */
package com.prirotia.breakpattern.ui.post.cover.event;

/**
 * Image 锁定 位置
 */
public class ImageLockEvent {

    public ImageLockEvent(boolean lock) {
        this.lock = lock;
    }

    public boolean lock;

}
