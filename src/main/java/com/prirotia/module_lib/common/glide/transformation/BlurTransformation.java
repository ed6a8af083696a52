/*
 * Blurs a bitmap for Glide. When the radius exceeds 25 the image is shrunk first; then three
 * row-then-column box blur passes run over an ARGB_8888 pixel array, approximating a Gaussian. The
 * radius is the only setting and drives equals, hashCode and the disk cache key. The result keeps
 * the reduced size.
 */
package com.prirotia.module_lib.common.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 高斯近似模糊：大半径先缩小图片再做三次盒式模糊，输出为缩小后的图，由后续变换放大
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.prirotia.module_lib.common.glide.transformation.BlurTransformation";
    private static final int MAX_RADIUS = 25;
    private final float radius;

    public BlurTransformation(Context context, float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Radius 50 gives a sample of 2, so a 400x300 bitmap shrinks to 200x150 and is blurred
        // with radius 25; radii up to 25 keep the full size.
        float sample = Math.max(1f, radius / MAX_RADIUS);
        int w = Math.max(1, (int) (toTransform.getWidth() / sample));
        int h = Math.max(1, (int) (toTransform.getHeight() / sample));
        Matrix m = new Matrix();
        m.setScale((float) w / toTransform.getWidth(), (float) h / toTransform.getHeight());
        Bitmap bitmap = FitStart.draw(pool, toTransform, w, h, m);
        // setPixels needs a mutable bitmap, and the caller's input must not be changed, so
        // otherwise a mutable ARGB_8888 copy is made.
        if (bitmap == toTransform || !bitmap.isMutable() || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int r = Math.round(Math.min(radius, MAX_RADIUS));
        // A radius below 0.5 rounds to 0, and the resized bitmap is returned unblurred.
        if (r < 1) return bitmap;
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            // Each pass blurs rows from pixels into temp, then columns from temp back into pixels,
            // so the final result ends up in pixels.
            boxBlur(pixels, temp, w, h, r, true);
            boxBlur(temp, pixels, w, h, r, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 一维盒式模糊，horizontal 为 false 时按列处理 */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // The window starts centred on position 0 with edge pixels repeated; with r = 2 it
                // sums in[0] three times plus in[1] and in[2].
                int c = in[index(line, Math.min(len - 1, Math.max(0, i)), w, horizontal)];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                // Each output is the average of 2r+1 samples; the window then slides by adding
                // position i+r+1 and removing i-r, both clamped to the line.
                out[index(line, i, w, horizontal)] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                int add = in[index(line, Math.min(len - 1, i + r + 1), w, horizontal)];
                int sub = in[index(line, Math.max(0, i - r), w, horizontal)];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // In column mode, position i of column line maps to row i.
        return horizontal ? line * w + i : i * w + line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
