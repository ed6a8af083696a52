/*
 * Circular gauge that fills with translucent wavy water up to value/maxValue, outlines the circle
 * and prints the value as a whole number with an optional hint beneath. setValue animates from the
 * current value to the target over 300 ms through setNoAnimValue, which stores the value and
 * redraws, so onDraw only reads the latest value. A new setValue cancels the previous animation
 * and starts from wherever it had reached.
 */
package com.prirotia.breakpattern.widget.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.prirotia.breakpattern.R;

/**
 * 圆形水波进度：水位 = value / maxValue，中间显示数值（秒），其下显示提示文字
 */
public class WaveProgress extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path(), circle = new Path();
    /**
     * maxValue starts at 100 and value at 0.
     */
    private float maxValue = 100, value;
    private String hint;
    private ValueAnimator animator;

    public WaveProgress(Context context) {
        this(context, null);
    }

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        int blue = ContextCompat.getColor(context, R.color.label_blue);
        float dp = getResources().getDisplayMetrics().density;
        wavePaint.setColor(blue);
        wavePaint.setAlpha(90);
        ringPaint.setColor(blue);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * dp);
        valuePaint.setColor(blue);
        valuePaint.setTextSize(22 * dp);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setColor(Color.GRAY);
        hintPaint.setTextSize(12 * dp);
        hintPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // For example, moving from 20 to 50 passes through the values in between over 300 ms,
        // redrawing on every frame.
        animator = ValueAnimator.ofFloat(value, target).setDuration(300);
        animator.addUpdateListener(a -> setNoAnimValue((float) a.getAnimatedValue()));
        animator.start();
    }

    public void setNoAnimValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    public void setValueColor(@ColorInt int color) {
        valuePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius leaves room for the ring stroke inside the smaller half-dimension.
        float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // The ratio is clamped to 0..1 and is 0 when maxValue is not positive, so the gauge is
        // empty instead of getting an infinite or NaN ratio; value 30 of 60 gives 0.5.
        float ratio = maxValue <= 0 ? 0 : Math.max(0, Math.min(1, value / maxValue));
        if (ratio > 0) {
            // The level is measured up from the circle's bottom, so ratio 0.5 puts it at cy; the
            // amplitude of r/12 drops to 0 when full, making the top a straight line.
            float level = cy + r - 2 * r * ratio, amp = ratio < 1 ? r / 12 : 0;
            wave.reset();
            wave.moveTo(cx - r, level);
            // Samples the sine every 4 pixels across the diameter, one full period from edge to
            // edge; the next lineTo continues from the last sample down to the bottom right.
            for (float x = cx - r; x <= cx + r; x += 4) {
                wave.lineTo(x, level + amp * (float) Math.sin((x - cx) / r * Math.PI * 2));
            }
            wave.lineTo(cx + r, cy + r);
            wave.lineTo(cx - r, cy + r);
            wave.close();
            circle.reset();
            circle.addCircle(cx, cy, r, Path.Direction.CW);
            canvas.save();
            // Clipping to the circle trims the rectangular body of water to the round shape.
            canvas.clipPath(circle);
            canvas.drawPath(wave, wavePaint);
            canvas.restore();
        }
        canvas.drawCircle(cx, cy, r, ringPaint);
        // The value is truncated to an int, followed by a double-quote mark, and its baseline sits
        // at the centre.
        canvas.drawText((int) value + "\"", cx, cy, valuePaint);
        if (hint != null) {
            // The hint's baseline sits 1.8 hint text sizes below the centre.
            canvas.drawText(hint, cx, cy + hintPaint.getTextSize() * 1.8f, hintPaint);
        }
    }
}
