/*
 * Wraps one sticker so StickerView2 can keep its stickers in a list in stacking order.
 */
package com.prirotia.breakpattern.widget.sticker;

/**
 * StickerView2 中按叠放顺序保存的一张贴纸
 */
public class StickerContainer {
    private final Sticker<?> sticker;

    public StickerContainer(Sticker<?> sticker) {
        this.sticker = sticker;
    }

    public Sticker<?> getSticker() {
        return sticker;
    }
}
