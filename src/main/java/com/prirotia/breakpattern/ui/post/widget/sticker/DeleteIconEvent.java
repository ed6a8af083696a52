/*
 * Sticker icon handler that does nothing on touch down or move, and removes the StickerView's
 * current sticker when the touch is released.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
