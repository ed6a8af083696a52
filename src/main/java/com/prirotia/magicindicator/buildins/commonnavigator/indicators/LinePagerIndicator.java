package com.prirotia.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.prirotia.magicindicator.buildins.ArgbEvaluatorHolder;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * A rounded line at the bottom that slides and stretches between the titles as the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** As wide as the title view. */
    public static final int MODE_MATCH_EDGE = 0;
    /** As wide as the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** lineWidth wide, centred on the title's content. */
    public static final int MODE_EXACTLY = 2;

    private int mMode, mPosition;
    private float mOffset, mLineHeight, mLineWidth, mYOffset;
    private int[] mColors = {Color.BLACK};
    private List<View> mTitles;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitles = titleViews;
    }

    private float width(View v) {
        if (mMode == MODE_EXACTLY) return mLineWidth;
        if (mMode == MODE_WRAP_CONTENT && v instanceof TextView) {
            TextView tv = (TextView) v;
            return tv.getPaint().measureText(tv.getText().toString());
        }
        return mMode == MODE_MATCH_EDGE ? v.getWidth() : v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
    }

    private float center(View v) {
        return mMode == MODE_MATCH_EDGE ? (v.getLeft() + v.getRight()) / 2f
                : v.getLeft() + (v.getPaddingLeft() + v.getWidth() - v.getPaddingRight()) / 2f;
    }

    /** Puts mLineRect where the line belongs now; false when there is no title to follow. */
    protected boolean computeLine() {
        int count = mTitles == null ? 0 : mTitles.size();
        if (count == 0) return false;
        View a = mTitles.get(Math.min(mPosition, count - 1)), b = mTitles.get(Math.min(mPosition + 1, count - 1));
        float c = center(a) + (center(b) - center(a)) * mOffset, w = width(a) + (width(b) - width(a)) * mOffset;
        float bottom = getHeight() - mYOffset;
        mLineRect.set(c - w / 2, bottom - mLineHeight, c + w / 2, bottom);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!computeLine()) return;
        int n = mColors.length;
        mPaint.setColor(ArgbEvaluatorHolder.eval(mOffset, mColors[mPosition % n], mColors[(mPosition + 1) % n]));
        canvas.drawRoundRect(mLineRect, mLineHeight / 2, mLineHeight / 2, mPaint);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    /** Distance of the line from the bottom. */
    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    /** One color per page, repeated; the line blends between them while scrolling. */
    public void setColors(int... colors) {
        if (colors.length > 0) mColors = colors;
    }
}
