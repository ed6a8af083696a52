/*
 * Stretches a bitmap to exactly the requested width and height, scaling each axis separately, so
 * the aspect ratio can change. Rendering goes through FitStart.draw, and equality and cache keys
 * depend only on the class.
 */
package com.prirotia.module_lib.common.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 拉伸到目标宽高（同 ScaleType.FIT_XY）
 */
public class FitXY extends BitmapTransformation {
    private static final String ID = "com.prirotia.module_lib.common.glide.transformation.FitXY";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // An input already at the target size is returned as it is.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) return toTransform;
        Matrix m = new Matrix();
        // For example, 200x100 into 100x100 scales x by 0.5 and y by 1.
        m.setScale((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        return FitStart.draw(pool, toTransform, outWidth, outHeight, m);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitXY;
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
