/*
 * Image sticker drawn from an already loaded Drawable and sized by its intrinsic dimensions; it
 * also keeps the image URL it came from.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker.model;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.prirotia.breakpattern.ui.post.widget.sticker.Sticker;

/**
 * 网络图片贴纸，记住图片地址以便保存为模板
 */
public class HttpSticker extends Sticker {
    private final Drawable drawable;
    private final String imageUrl;

    public HttpSticker(Drawable drawable, String imageUrl) {
        this.drawable = drawable;
        this.imageUrl = imageUrl;
        // Bounds are set once here from the clamped size, and drawContent relies on them.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getWidth() {
        // Clamped to at least 1 because drawables with no intrinsic size report -1.
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }
}
