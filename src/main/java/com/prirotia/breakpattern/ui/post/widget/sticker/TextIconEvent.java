/*
 * Icon handler that ignores press and drag and, on release, asks the StickerView to open the
 * current sticker for editing, the same as a double tap.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

import android.view.MotionEvent;

/**
 * 点击图标编辑当前贴纸（与双击贴纸相同）
 */
public class TextIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.editCurrentSticker();
    }
}
