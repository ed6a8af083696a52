/*
 * Icon handler that only reacts to dragging: each move event goes to the StickerView to scale and
 * rotate the current sticker, while press and release do nothing.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

import android.view.MotionEvent;

/**
 * 拖动图标缩放并旋转当前贴纸
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
