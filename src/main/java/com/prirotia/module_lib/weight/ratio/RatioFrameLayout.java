/*
 * A FrameLayout whose height can be tied to its measured width. When it is inflated from XML, the
 * Ratio styleable supplies the factor and the on/off switch. onMeasure lets FrameLayout measure
 * first, then, if the switch is on, swaps in a height of width times the factor.
 */
package com.prirotia.module_lib.weight.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prirotia.module_lib.R;

public class RatioFrameLayout extends FrameLayout {
    /**
     * Read as height over width: in ratio mode the height becomes width × proportion, so 0.5 with
     * a width of 400px gives 200px.
     */
    private float proportion = 1;//长宽比默认为1

    /**
     * 是否根据比例强制摆放
     */
    private boolean ratio = false;

    /**
     * No attributes are read here, so proportion stays 1 and ratio stays false until the setters
     * change them.
     */
    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        /*1. 首先调用View原先的onMeasure进行View的大小的确定并保存结果*/
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /*2. 这里按比例进行宽高值的确定*/
        if (ratio) {
            // The height spec from the parent is not consulted here. The int cast truncates, so
            // width 301 with proportion 0.75 gives 225.75, stored as 225.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * proportion));
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public float getProportion() {
        return proportion;
    }

    /**
     * Neither setter requests a layout, so the new value takes effect on the next measure pass.
     */
    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public boolean isRatio() {
        return ratio;
    }

    public void setRatio(boolean ratio) {
        this.ratio = ratio;
    }
}
