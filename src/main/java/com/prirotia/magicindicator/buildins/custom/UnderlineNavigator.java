/*
 * Paints a gray full-width bar along the bottom edge, setUnderlineHeight pixels tall, before
 * drawing the children, so the titles and indicator are painted over it. The height starts at 0,
 * which draws nothing.
 */
package com.prirotia.magicindicator.buildins.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.prirotia.magicindicator.R;
import com.prirotia.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * CommonNavigator with a thin line across its whole bottom edge, under the indicator.
 */
public class UnderlineNavigator extends CommonNavigator {
    private final Paint mPaint = new Paint();
    private float mUnderlineHeight;

    public UnderlineNavigator(Context context) {
        super(context);
        mPaint.setColor(getResources().getColor(R.color.line_gray));
    }

    public void setUnderlineHeight(float underlineHeight) {
        mUnderlineHeight = underlineHeight;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A height of 2 on a 100 px tall view fills the rows from 98 to 100.
        if (mUnderlineHeight > 0) canvas.drawRect(0, getHeight() - mUnderlineHeight, getWidth(), getHeight(), mPaint);
        super.dispatchDraw(canvas);
    }
}
