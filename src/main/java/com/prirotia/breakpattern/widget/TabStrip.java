/*
 * Draws one filled indicator under a row of equal-width items, shifted right by index times
 * indicatorWidth. The width must be set before positioning, because offsets are computed from it
 * when a position is set. setIndicatorPosition jumps there and setIndicatorPositionOnFull slides
 * there; both cancel any running slide first, so two animators never write offset at once.
 */
package com.prirotia.breakpattern.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prirotia.breakpattern.R;

/**
 * 等宽条目下方的指示条，宽度为一个条目宽，位置 = 下标 * 宽度
 */
public class TabStrip extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorWidth;
    /**
     * Left edge of the current item's slot in pixels; it lies between slots while a slide is
     * running.
     */
    private float offset;
    private ValueAnimator animator;

    public TabStrip(Context context) {
        this(context, null);
    }

    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.blue));
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setIndicatorPosition(int position) {
        if (animator != null) {
            animator.cancel();
        }
        // For example, width 120 and position 2 give offset 240; a later width change does not
        // move an offset already set.
        offset = position * indicatorWidth;
        invalidate();
    }

    /**
     * 从当前位置滑到 position 的条目下
     */
    public void setIndicatorPositionOnFull(int position) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current offset rather than the old index lets an interrupted slide
        // carry on from wherever it stopped.
        animator = ValueAnimator.ofFloat(offset, position * indicatorWidth).setDuration(200);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar covers the middle half of the slot: width 120 gives inset 30, so it is drawn
        // from offset+30 to offset+90.
        float inset = indicatorWidth / 4f;
        canvas.drawRect(offset + inset, 0, offset + indicatorWidth - inset, getHeight(), paint);
    }
}
