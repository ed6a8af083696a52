/*
 * Draws every dot in the normal color, then one dot in the selected color over them at a spot
 * derived from the pager state. Follow touch uses the scrolled position and offset and redraws on
 * each scroll event; otherwise only the selected index counts and the redraw happens on selection.
 * Setters that change size request a layout, while the color and mode setters only redraw. Touches
 * are consumed only while a click listener is set and there is at least one dot.
 */
package com.prirotia.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.prirotia.magicindicator.abs.IPagerNavigator;

/**
 * A centred row of dots, one per page, with the current page's dot drawn in the selected color.
 * With follow touch the selected dot slides along with the pager; otherwise it jumps on selection.
 * With a click listener, a tap reports the dot nearest to it.
 */
public class BkCircleNavigator extends View implements IPagerNavigator {
    /**
     * Sizes are in pixels; count, radius and spacing feed both onMeasure and circleX.
     */
    private int mCircleCount, mRadius, mNormalCircleColor, mSelectedCircleColor, mCircleSpacing;
    /**
     * mCurrentIndex comes from onPageSelected and mPosition from onPageScrolled; mFollowTouch
     * decides which one onDraw uses.
     */
    private int mCurrentIndex, mPosition;
    private float mOffset;
    private boolean mFollowTouch = true;
    private OnCircleClickListener mCircleClickListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BkCircleNavigator(Context context) {
        super(context);
    }

    /**
     * Centres the dots as one block and ignores padding: 3 dots of radius 10 with spacing 20 in a
     * 200-wide view give total 60 + 40 = 100, so dot 0 sits at 50 + 10 = 60, dot 1 at 100 and dot
     * 2 at 140.
     */
    private float circleX(int index) {
        float total = mCircleCount * 2 * mRadius + (mCircleCount - 1) * mCircleSpacing;
        return (getWidth() - total) / 2 + mRadius + index * (2 * mRadius + mCircleSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the dots, plus the gaps between them, plus horizontal padding; max(0, count -
        // 1) keeps zero dots from giving a negative gap, and resolveSize lets the parent's spec
        // limit or override the result.
        int width = mCircleCount * 2 * mRadius + Math.max(0, mCircleCount - 1) * mCircleSpacing + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(2 * mRadius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no dots nothing is drawn, which also keeps the count - 1 clamps below from going
        // negative.
        if (mCircleCount <= 0) return;
        float y = getHeight() / 2f;
        mPaint.setColor(mNormalCircleColor);
        for (int i = 0; i < mCircleCount; i++) canvas.drawCircle(circleX(i), y, mRadius, mPaint);
        // Clamping to the last dot keeps an index left over from an earlier, larger count inside
        // the row.
        int from = Math.min(mFollowTouch ? mPosition : mCurrentIndex, mCircleCount - 1);
        float x = circleX(from);
        // Example: position 1 with offset 0.5 puts the selected dot halfway between dots 1 and 2;
        // on the last dot the target is that same dot, so it stays put.
        if (mFollowTouch) x += (circleX(Math.min(from + 1, mCircleCount - 1)) - x) * mOffset;
        mPaint.setColor(mSelectedCircleColor);
        canvas.drawCircle(x, y, mRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or without dots, the event goes to View's default handling.
        if (mCircleClickListener == null || mCircleCount <= 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            // Picks the dot whose centre lies closest, horizontally, to where the finger lifted;
            // on a tie the lower index wins because only a strictly smaller distance replaces it.
            for (int i = 1; i < mCircleCount; i++) {
                if (Math.abs(circleX(i) - event.getX()) < Math.abs(circleX(nearest) - event.getX())) nearest = i;
            }
            mCircleClickListener.onClick(nearest);
        }
        // Returning true for every event, ACTION_DOWN included, is what lets this view receive the
        // later ACTION_UP.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        // In jump mode scroll events only record state and cause no redraw.
        if (mFollowTouch) invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        // In follow mode the scroll events already drive redraws, so selection alone does not
        // redraw.
        if (!mFollowTouch) invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    /**
     * The count changes the measured width, so a new layout is requested.
     */
    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
        requestLayout();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        requestLayout();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        mNormalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        mSelectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleSpacing(int circleSpacing) {
        mCircleSpacing = circleSpacing;
        requestLayout();
    }

    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        mCircleClickListener = circleClickListener;
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
