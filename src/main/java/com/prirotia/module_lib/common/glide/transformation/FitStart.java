/*
 * Scales a bitmap uniformly so it fits inside the target width and height, and returns a bitmap of
 * the scaled size rather than padding it out to the target. fitStart picks the scale. draw renders
 * any matrix into a pooled bitmap and is shared with FitXY and BlurTransformation. Equality and
 * cache keys depend only on the class.
 */
package com.prirotia.module_lib.common.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 等比缩放到完整放进目标尺寸内，靠左上角对齐（同 ScaleType.FIT_START），输出为缩放后的大小
 */
public class FitStart extends BitmapTransformation {
    private static final String ID = "com.prirotia.module_lib.common.glide.transformation.FitStart";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return fitStart(pool, toTransform, outWidth, outHeight);
    }

    static Bitmap fitStart(BitmapPool pool, Bitmap in, int outWidth, int outHeight) {
        // The smaller ratio wins: 400x200 into 100x100 gives scale 0.25 and an output of 100x50.
        float scale = Math.min((float) outWidth / in.getWidth(), (float) outHeight / in.getHeight());
        int w = Math.max(1, Math.round(in.getWidth() * scale));
        int h = Math.max(1, Math.round(in.getHeight() * scale));
        // An input already at that size is returned without drawing.
        if (w == in.getWidth() && h == in.getHeight()) return in;
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        return draw(pool, in, w, h, m);
    }

    static Bitmap draw(BitmapPool pool, Bitmap in, int w, int h, Matrix m) {
        // The result uses ARGB_8888 when the input reports no config.
        Bitmap result = pool.get(w, h, in.getConfig() != null ? in.getConfig() : Bitmap.Config.ARGB_8888);
        TransformationUtils.setAlpha(in, result);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(in, m, new Paint(TransformationUtils.PAINT_FLAGS));
        // Detaches the result from the canvas once drawing is done.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitStart;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
