/*
 * Touch hooks that StickerView calls on the icon chosen at touch down, in down, move, up order for
 * one gesture.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

import android.view.MotionEvent;

/**
 * 选中贴纸角上图标的触摸处理
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
