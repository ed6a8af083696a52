/*
 * Draws expanding, fading rings around the centre plus a progress arc at initialRadius. While
 * running, a self-reposting runnable records a start time every duration/4, and onDraw works out
 * each ring's radius and alpha from its age, dropping rings older than duration. onDraw keeps
 * requesting frames while rings remain, so rings finish spreading after a pause, and stopAndInit
 * clears both rings and arc. Radii, style and color must be set by the caller; both radii start at
 * 0.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 录音按钮外的水波纹：运行时每 duration/4 从 initialRadius 扩散出一圈，duration 内扩到 maxRadius 并淡出；
 * initialRadius 处画录音进度弧
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Uptime start times of rings still spreading, oldest first.
     */
    private final List<Long> circles = new ArrayList<>();
    private float initialRadius, maxRadius;
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private float progress;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                circles.add(SystemClock.uptimeMillis());
                invalidate();
                // Reposting makes ring creation periodic until paused removes the pending post;
                // with duration 2000, a ring starts every 500 ms, so about four are visible at
                // once.
                postDelayed(this, duration / 4);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        maxRadius = radius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style, float strokeWidth) {
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        // The progress arc is stroked twice as thick as the rings.
        progressPaint.setStrokeWidth(strokeWidth * 2);
    }

    public void setColor(int color) {
        paint.setColor(color);
        progressPaint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * @param progress 0~1
     */
    public void updateProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void start() {
        if (!running) {
            running = true;
            // The running guard stops a second posting chain from starting, which would double the
            // ring rate.
            createCircle.run();
        }
    }

    /**
     * 不再产生新波纹，已有的扩散完为止，进度保留
     */
    public void paused() {
        running = false;
        removeCallbacks(createCircle);
    }

    public void stopAndInit() {
        paused();
        circles.clear();
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only new rings stop; rings already in the list are kept.
        paused();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        Iterator<Long> it = circles.iterator();
        while (it.hasNext()) {
            // Age as a fraction of duration; 500 ms into a 2000 ms ring gives t = 0.25.
            float t = (now - it.next()) / (float) duration;
            if (t >= 1) {
                it.remove();
                continue;
            }
            // With the default linear interpolator, f equals t, so at 0.25 alpha is 191 and the
            // radius is a quarter of the way from initialRadius to maxRadius.
            float f = interpolator.getInterpolation(t);
            paint.setAlpha((int) ((1 - f) * 255));
            canvas.drawCircle(cx, cy, initialRadius + f * (maxRadius - initialRadius), paint);
        }
        if (progress > 0) {
            // Starts at -90 degrees, the top, and sweeps clockwise; progress 0.5 draws a half
            // circle.
            canvas.drawArc(cx - initialRadius, cy - initialRadius, cx + initialRadius, cy + initialRadius,
                    -90, 360 * progress, false, progressPaint);
        }
        if (!circles.isEmpty()) {
            // Asks for another frame only while rings exist, so an idle view stops redrawing.
            postInvalidateOnAnimation();
        }
    }
}
