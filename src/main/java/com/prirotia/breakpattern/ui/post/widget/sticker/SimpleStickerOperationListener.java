/*
 * Gives empty bodies for all four StickerView operation callbacks, so subclasses override only the
 * ones they care about.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

import androidx.annotation.NonNull;

/**
 * 贴纸操作监听的空实现，按需覆盖
 */
public class SimpleStickerOperationListener implements StickerView.OnStickerOperationListener {
    @Override
    public void onStickerAdded(@NonNull Sticker sticker) {
    }

    @Override
    public void onStickerDeleted(@NonNull Sticker sticker) {
    }

    @Override
    public void onStickerTouchedDown(@NonNull Sticker sticker) {
    }

    @Override
    public void onStickerDoubleTapped(@NonNull Sticker sticker) {
    }
}
