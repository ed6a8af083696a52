/*
 * Pill-shaped progress bar with an outline, a fill up to the current percentage, a label and,
 * while loading, a white highlight sweeping across the fill. An endless animator only triggers
 * redraws, and onDraw reads its value to place the highlight. setProgress starts the sweep below
 * 100 percent until a finish string is set; after that the bar is drawn full with that string, and
 * the animator is cancelled.
 */
package com.prirotia.breakpattern.widget.flikerprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.prirotia.breakpattern.R;

/**
 * 下载进度条：填充进度并显示“下载中 x%”，进度条上有一道循环移动的高光；
 * 设置了完成文字后显示该文字
 */
public class FlikerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int color;
    private final ValueAnimator flicker = ValueAnimator.ofFloat(0, 1);
    /**
     * Percentage clamped to 0..100.
     */
    private float progress;
    /**
     * Once non-null, drawing switches to the finished state.
     */
    private String finishString;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = ContextCompat.getColor(context, R.color.label_blue);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        flicker.setDuration(1500);
        flicker.setRepeatCount(ValueAnimator.INFINITE);
        flicker.setInterpolator(new LinearInterpolator());
        flicker.addUpdateListener(a -> invalidate());
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        // The isStarted check avoids restarting a running sweep; at 100 percent no new sweep
        // starts, but one already running keeps going.
        if (this.progress < 100 && finishString == null && !flicker.isStarted()) {
            flicker.start();
        }
        invalidate();
    }

    public void setFinishString(String finishString) {
        this.finishString = finishString;
        flicker.cancel();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flicker.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), radius = h / 2;
        boolean done = finishString != null;
        // The one-pixel inset keeps the outline stroke inside the view.
        rect.set(1, 1, w - 1, h - 1);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        // The fill is never narrower than one circle diameter, so its rounded ends stay whole; for
        // example, w 301, h 40 and progress 10 give max(40, 30) = 40.
        rect.right = done ? w - 1 : Math.max(2 * radius, (w - 1) * progress / 100);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (flicker.isRunning()) {
            // The band is w/3 wide and travels from fully left of the fill to its right end over
            // one cycle; at value 0, x is left minus w/3.
            float x = rect.left + (rect.width() + w / 3) * (float) flicker.getAnimatedValue() - w / 3;
            paint.setShader(new LinearGradient(x, 0, x + w / 3, 0, new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // The text turns white once the fill passes the centre (above 50 percent) or when
        // finished, and uses the bar colour otherwise.
        textPaint.setColor(done || progress > 50 ? Color.WHITE : color);
        String text = done ? finishString : "下载中 " + (int) progress + "%";
        // Shifting the baseline by half of descent plus ascent centres the text vertically.
        canvas.drawText(text, w / 2, h / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
