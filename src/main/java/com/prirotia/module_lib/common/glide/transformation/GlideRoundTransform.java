/*
 * Scales a bitmap by one of four rules chosen from an ImageView.ScaleType, then rounds its corners
 * with a radius given in dp. transform chains scale into round. Two instances are equal, and share
 * cache keys, only when both dp and scale type match.
 */
package com.prirotia.module_lib.common.glide.transformation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 先按 scaleType 缩放（CENTER_CROP / CENTER_INSIDE / FIT_START，其余按 FIT_CENTER），再切 dp 大小的圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.prirotia.module_lib.common.glide.transformation.GlideRoundTransform";
    private final int dp;
    private final ImageView.ScaleType scaleType;

    public GlideRoundTransform(int dp, ImageView.ScaleType scaleType) {
        this.dp = dp;
        this.scaleType = scaleType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return round(pool, scale(pool, toTransform, outWidth, outHeight, scaleType), dp);
    }

    static Bitmap scale(BitmapPool pool, Bitmap in, int w, int h, ImageView.ScaleType scaleType) {
        // Only CENTER_CROP, CENTER_INSIDE and FIT_START are matched; any other type, including
        // null, falls through to fitCenter.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) return TransformationUtils.centerCrop(pool, in, w, h);
        if (scaleType == ImageView.ScaleType.CENTER_INSIDE) return TransformationUtils.centerInside(pool, in, w, h);
        if (scaleType == ImageView.ScaleType.FIT_START) return FitStart.fitStart(pool, in, w, h);
        return TransformationUtils.fitCenter(pool, in, w, h);
    }

    static Bitmap round(BitmapPool pool, Bitmap in, int dp) {
        // dp is converted with the system display density and rounded half up, so 5 dp at density
        // 2.75 gives 14 px.
        int radius = (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        // A radius of 0 or less skips rounding and returns the scaled bitmap.
        return radius > 0 ? TransformationUtils.roundedCorners(pool, in, radius) : in;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).dp == dp
                && ((GlideRoundTransform) o).scaleType == scaleType;
    }

    @Override
    public int hashCode() {
        // The scale type's name, such as CENTER_CROP, is part of the key text.
        return (ID + dp + scaleType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + dp + scaleType).getBytes(CHARSET));
    }
}
