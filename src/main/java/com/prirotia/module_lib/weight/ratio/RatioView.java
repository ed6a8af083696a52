/*
 * A plain View, useful as a spacer or placeholder, whose height can track its width. All three
 * constructors funnel into init, which reads the Ratio styleable when attributes are present.
 * View's own onMeasure picks the width from the width spec, taking the spec size under both exact
 * and at-most modes. When ratio is on, the height is then overwritten with width × proportion.
 */
package com.prirotia.module_lib.weight.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prirotia.module_lib.R;

/**
 * 长宽占比 {@link View}
 */
public class RatioView extends View {
    /**
     * Multiplier from width to height; 0.25 makes a 400px-wide view 100px tall.
     */
    private float proportion = 1;//长宽比默认为1
    /**
     * 是否根据比例强制摆放
     */
    private boolean ratio = false;


    public RatioView(Context context) {
        super(context);
        // With null, init reads nothing, so this path keeps the defaults of 1 and false.
        init(null);
    }

    public RatioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RatioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
            // A wrap_content width that fills 1080px, with proportion 0.5, gives a height of 540.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * proportion));
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public boolean isRatio() {
        return ratio;
    }

    /**
     * Requesting a layout makes onMeasure run again so the new switch is honoured.
     */
    public void setRatio(boolean ratio) {
        this.ratio = ratio;
        requestLayout();
    }
}
