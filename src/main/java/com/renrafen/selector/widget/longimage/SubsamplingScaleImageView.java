/*
 * PhotoView subclass that loads an image from a file path, a content uri or a bitmap. A path or
 * uri is decoded on a new thread with a power-of-two sample size, and the result is posted back to
 * the main thread. A load counter lets only the newest request install its bitmap, and recycle
 * raises the counter to drop any pending result. After each matrix reset, an optional
 * ImageViewState zooms and centers the image. The setters change the zoom, pan and double-tap
 * fields that PhotoView's gestures read.
 */
package com.renrafen.selector.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.renrafen.selector.photoview.PhotoView;

import java.io.InputStream;

/**
 * 长图/大图浏览：在子线程按采样率解码（不超过约 800 万像素），再以可缩放的方式显示
 */
public class SubsamplingScaleImageView extends PhotoView {
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    /**
     * Pixel limit for the decoded bitmap; the sample size grows until width times height, divided
     * by the sample squared, is at or below it.
     */
    private static final int MAX_PIXELS = 8000000;
    private ImageViewState state;
    /**
     * Incremented by each setImage and by recycle; a background decode installs its bitmap only if
     * the counter still holds the value it started with.
     */
    private int loadId;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuickScaleEnabled(boolean enabled) {
        // Quick scale is the double-tap-and-drag zoom that ScaleGestureDetector provides.
        scaleDetector.setQuickScaleEnabled(enabled);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public void setDoubleTapZoomDuration(int duration) {
        doubleTapDuration = duration;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * SCALE_TYPE_CENTER_CROP 初始填满视图（长图即铺满宽度），其余完整显示
     */
    public void setMinimumScaleType(int scaleType) {
        // Takes effect at the next matrix reset, that is, the next image or size change.
        fillView = scaleType == SCALE_TYPE_CENTER_CROP;
    }

    /**
     * 双击放大到以该 dpi 显示图片的比例，不超过最大缩放
     */
    public void setDoubleTapZoomDpi(int dpi) {
        // On a 480 dpi screen, a dpi of 160 gives 3, capped by maxScale. The cap reads maxScale at
        // call time, so setMaxScale must run first for its value to count here. A dpi below 1 is
        // treated as 1.
        doubleTapScale = Math.min(maxScale, getResources().getDisplayMetrics().densityDpi / (float) Math.max(1, dpi));
    }

    public void setImage(final ImageSource source, ImageViewState state) {
        // The state is stored before loading so that the resetMatrix triggered by setImageBitmap
        // applies it.
        this.state = state;
        final int id = ++loadId;
        if (source.bitmap != null) {
            // A ready bitmap is set at once on the calling thread; the counter was still raised,
            // so any earlier decode still running is discarded.
            setImageBitmap(source.bitmap);
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(source.uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, so a stale result from an earlier load and a
                        // failed decode both leave the view unchanged.
                        if (id == loadId && bitmap != null) setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private Bitmap decode(String uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            read(uri, options);
            options.inSampleSize = 1;
            // Long arithmetic keeps large dimensions from overflowing. An 8000x6000 image of 48
            // million pixels needs sample 4, which gives 2000x1500, or 3 million pixels.
            while ((long) options.outWidth * options.outHeight / ((long) options.inSampleSize * options.inSampleSize) > MAX_PIXELS)
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            return read(uri, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap read(String uri, BitmapFactory.Options options) throws Exception {
        // A string containing a scheme separator, such as a content uri, is opened through the
        // content resolver; anything else is treated as a file path. Each read opens its own
        // stream, so the bounds pass and the pixel pass each start at the beginning.
        if (uri.contains("://")) {
            try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
        return BitmapFactory.decodeFile(uri, options);
    }

    @Override
    protected void resetMatrix() {
        super.resetMatrix();
        // The state needs a drawable and a laid-out view, so it applies on the first reset where
        // both exist and again on every later reset.
        if (state != null && state.center != null && getDrawable() != null && getWidth() > 0) {
            // zoomBy treats the scale as a factor on top of the fitted size, clamped to 1 through
            // maxScale, so a scale of 0 or less keeps the fitted size. The focus at 0,0 does not
            // matter because centerOn moves the image next.
            if (state.scale > 0) zoomBy(state.scale, 0, 0);
            centerOn(state.center.x, state.center.y);
        }
    }

    public void recycle() {
        // Raising the counter makes any decode still running discard its result.
        loadId++;
        setImageDrawable(null);
    }
}
