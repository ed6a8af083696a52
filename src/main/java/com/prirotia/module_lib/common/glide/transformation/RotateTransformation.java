/*
 * Glide bitmap transformation that rotates the decoded image by a fixed number of degrees and,
 * when a scale type is given, passes the rotated bitmap to GlideRoundTransform.scale with the
 * target size. The rotate value and the scale type together form its cache identity, so equals,
 * hashCode and updateDiskCacheKey all use the same pair.
 */
package com.prirotia.module_lib.common.glide.transformation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 顺时针旋转 rotate 度；给了 scaleType 时旋转后再按它缩放到目标尺寸
 */
public class RotateTransformation extends BitmapTransformation {
    private static final String ID = "com.prirotia.module_lib.common.glide.transformation.RotateTransformation";
    private final int rotate;
    private final ImageView.ScaleType scaleType;

    public RotateTransformation(int rotate) {
        this(rotate, null);
    }

    public RotateTransformation(int rotate, ImageView.ScaleType scaleType) {
        this.rotate = rotate;
        this.scaleType = scaleType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Any multiple of 360, including 0 and negatives such as -720, skips rotateImage and keeps
        // the input bitmap; -90 still rotates because -90 % 360 is -90.
        Bitmap rotated = rotate % 360 == 0 ? toTransform : TransformationUtils.rotateImage(toTransform, rotate);
        return scaleType == null ? rotated : GlideRoundTransform.scale(pool, rotated, outWidth, outHeight, scaleType);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).rotate == rotate
                && ((RotateTransformation) o).scaleType == scaleType;
    }

    @Override
    public int hashCode() {
        // String concatenation prints a null scaleType as "null", so an instance without scaling
        // still gets a stable hash that agrees with equals.
        return (ID + rotate + scaleType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the same string as hashCode, so two transformations with equal rotate and scaleType
        // share disk cache entries and any difference gives a different key.
        messageDigest.update((ID + rotate + scaleType).getBytes(CHARSET));
    }
}
