/*
 * Event carrying a chosen sticker and a flag saying whether it is a text sticker. The constructor
 * sets both fields, so the false initialiser only holds until the constructor runs.
 */
package com.prirotia.breakpattern.entity.event;

import com.prirotia.breakpattern.entity.post.StickerChildBean;

public class AddStickerEvent {
    public StickerChildBean stickerChildBean;
    public boolean isTextSticker = false;

    public AddStickerEvent(StickerChildBean stickerChildBean, boolean isTextSticker) {
        this.stickerChildBean = stickerChildBean;
        this.isTextSticker = isTextSticker;
    }
}
