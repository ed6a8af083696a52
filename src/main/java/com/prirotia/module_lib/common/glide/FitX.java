/*
 * Resizes a decoded bitmap for Glide by scaling it uniformly to the requested width, anchored at
 * the top-left, and drawing it into a pool bitmap of the requested size. transform hands off to
 * fitx, which builds a scale-only matrix and calls applyMatrix to draw under BITMAP_DRAWABLE_LOCK.
 * equals, hashCode and updateDiskCacheKey all rest on the fixed ID, so every instance counts as
 * the same transformation in memory and disk cache keys.
 */
package com.prirotia.module_lib.common.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FitX extends BitmapTransformation {
    private static final String TAG = "FitXY";
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.FitXY";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public static final int PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
    private static final Paint DEFAULT_PAINT = new Paint(PAINT_FLAGS);

    private static final List<String> MODELS_REQUIRING_BITMAP_LOCK =
            Arrays.asList(
                    "XT1085",
                    "XT1092",
                    "XT1093",
                    "XT1094",
                    "XT1095",
                    "XT1096",
                    "XT1097",
                    "XT1098");
    /**
     * A real ReentrantLock is used only on the listed models running API 22. Everywhere else it is
     * NoLock, whose lock and unlock do nothing, so drawing there is not serialized.
     */
    private static final Lock BITMAP_DRAWABLE_LOCK =
            (MODELS_REQUIRING_BITMAP_LOCK.contains(Build.MODEL)
                    && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
                    ? new ReentrantLock()
                    : new NoLock();

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        return fitx(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // The class has no fields, so any two instances are equal. This must stay in step with
        // hashCode and the disk key, which also ignore instance state.
        return o instanceof FitX;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    private static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        // getConfig can return null for bitmaps whose format has no Config value. Falling back to
        // ARGB_8888 means the pool request always has a config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    // Scales uniformly so the width fills the target; the height is cropped or padded.
    private Bitmap fitx(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // When the sizes already match, the input is returned as is and no pool bitmap is taken.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        float transformedWidth = outWidth;
        float originalWidth = toTransform.getWidth();
        // For example, a 200x100 source with a 400x300 target gives a scale of 2.0. It is drawn at
        // 400x200 from the top, and the lower 100 rows are not drawn. With a 400x150 target, the
        // bottom 50 scaled rows fall outside the bitmap.
        float scale = transformedWidth / originalWidth;
        Matrix m = new Matrix();
        m.setScale(scale, scale);

        Bitmap result = pool.get(outWidth, outHeight, getSafeConfig(toTransform));

        // Copies hasAlpha from the source so the result treats transparency the same way.
        TransformationUtils.setAlpha(toTransform, result);
        applyMatrix(toTransform, result, m);

        return result;
    }

    private void applyMatrix(@NonNull Bitmap inBitmap, @NonNull Bitmap targetBitmap, Matrix matrix) {
        BITMAP_DRAWABLE_LOCK.lock();
        try {
            Canvas canvas = new Canvas(targetBitmap);
            canvas.drawBitmap(inBitmap, matrix, DEFAULT_PAINT);
            // Detaches the target bitmap from the canvas once drawing is done.
            canvas.setBitmap(null);
        } finally {
            BITMAP_DRAWABLE_LOCK.unlock();
        }
    }

    private static final class NoLock implements Lock {

        @Override
        public void lock() {
            // do nothing
        }

        @Override
        public void lockInterruptibly() throws InterruptedException {
            // do nothing
        }

        @Override
        public boolean tryLock() {
            return true;
        }

        @Override
        public boolean tryLock(long time, @NonNull TimeUnit unit) throws InterruptedException {
            return true;
        }

        @Override
        public void unlock() {
            // do nothing
        }

        @NonNull
        @Override
        public Condition newCondition() {
            // applyMatrix only calls lock and unlock, so this no-op lock offers no conditions.
            throw new UnsupportedOperationException("Should not be called");
        }
    }

}
