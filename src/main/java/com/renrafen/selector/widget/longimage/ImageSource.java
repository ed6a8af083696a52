/*
 * Immutable image source holding either a path or uri string or a bitmap. Each factory sets one
 * and leaves the other null, and SubsamplingScaleImageView checks the bitmap first.
 */
package com.renrafen.selector.widget.longimage;

import android.graphics.Bitmap;

/**
 * 图片来源：文件路径（或 uri）或内存中的 bitmap
 */
public final class ImageSource {
    final String uri;
    final Bitmap bitmap;

    private ImageSource(String uri, Bitmap bitmap) {
        this.uri = uri;
        this.bitmap = bitmap;
    }

    public static ImageSource uri(String uri) {
        return new ImageSource(uri, null);
    }

    public static ImageSource cachedBitmap(Bitmap bitmap) {
        return new ImageSource(null, bitmap);
    }
}
