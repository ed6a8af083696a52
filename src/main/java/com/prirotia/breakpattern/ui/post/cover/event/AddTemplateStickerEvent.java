/*
 * Pairs a TemplateExtBean with a flag saying whether it is a text sticker; the constructor always
 * overwrites the false initializer.
 */
package com.prirotia.breakpattern.ui.post.cover.event;

import com.prirotia.breakpattern.entity.post.TemplateExtBean;

public class AddTemplateStickerEvent {

    public TemplateExtBean extBean;
    public boolean isTextSticker = false;

    public AddTemplateStickerEvent(TemplateExtBean extBean,boolean isTextSticker) {
        this.extBean = extBean;
        this.isTextSticker = isTextSticker;
    }
}
