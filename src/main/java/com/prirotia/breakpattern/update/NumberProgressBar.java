/*
 * Draws a one-line progress bar in three pieces: a blue reached segment, the percent text, then a
 * grey unreached segment. setProgress clamps the value and redraws. onMeasure sizes the height to
 * one text line plus padding. onDraw lays out the three pieces from left to right.
 */
package com.prirotia.breakpattern.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条：已完成部分、百分比文字、未完成部分依次排在一行
 */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xff6da6fc);
        unreachedPaint.setColor(0xffcccccc);
        textPaint.setColor(0xff6da6fc);
        textPaint.setTextSize(12 * density);
    }

    public void setProgress(int progress) {
        // Clamped to 0–100; for example, 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the font spacing plus vertical padding, resolved against the parent's
        // constraint. Width takes the parent's default size.
        int height = (int) (textPaint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text), gap = 4 * density, barHeight = 2 * density;
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight(), cy = getHeight() / 2f;
        // The text width and two gaps are reserved out of the bar. Example: 300 px inner width,
        // text 30 px, gap 8 px, progress 50 gives (300-30-16)*0.5 = 127 px of reached bar.
        float reachedEnd = left + (right - left - textWidth - gap * 2) * progress / 100f;
        if (reachedEnd > left) {
            canvas.drawRect(left, cy - barHeight / 2, reachedEnd, cy + barHeight / 2, reachedPaint);
        }
        // At 0 percent the text starts at the left edge, with no leading gap.
        float textLeft = progress > 0 ? reachedEnd + gap : left;
        // Shifting the baseline by half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(text, textLeft, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textLeft + textWidth + gap;
        // At 100 percent unreachedStart equals right exactly, so no grey segment is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, cy - barHeight / 2, right, cy + barHeight / 2, unreachedPaint);
        }
    }
}
