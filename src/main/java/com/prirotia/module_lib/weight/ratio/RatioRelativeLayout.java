/*
 * A RelativeLayout that can size its height from its width. The factor and switch come from the
 * Ratio styleable when the view is inflated, and from the setters otherwise. After RelativeLayout
 * measures itself and its children, onMeasure overrides only the height when ratio is on, using
 * width × proportion.
 */
package com.prirotia.module_lib.weight.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prirotia.module_lib.R;

public class RatioRelativeLayout extends RelativeLayout {
    /**
     * Height equals width times this value, so 1 gives a square.
     */
    private float proportion = 1;//长宽比默认为1

    /**
     * 是否根据比例强制摆放
     */
    private boolean ratio = false;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Ratio);
            proportion = typedArray.getFloat(R.styleable.Ratio_proportion, 1);
            ratio = typedArray.getBoolean(R.styleable.Ratio_ratio, false);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first: getMeasuredWidth below only holds a value after this call stores one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio) {
            // With a width of 500 and proportion 0.3, the height is 150, even when the parent
            // asked for an exact height.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * proportion));
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public float getProportion() {
        return proportion;
    }

    /**
     * The value is only stored here; it is applied the next time onMeasure runs.
     */
    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public boolean isRatio() {
        return ratio;
    }

    /**
     * Triggers a fresh measure so the new mode applies without waiting for another layout change.
     */
    public void setRatio(boolean ratio) {
        this.ratio = ratio;
        requestLayout();
    }
}
