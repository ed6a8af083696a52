/*
 * A GifImageView from the pl.droidsonroids.gif library whose height can follow its measured width.
 * The constructors that take attributes read the factor and the switch from the Ratio styleable.
 * onMeasure keeps the image view's own measurement and only replaces the height when the switch is
 * on; otherwise it leaves the superclass result untouched.
 */
package com.prirotia.module_lib.weight.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.prirotia.module_lib.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * 长宽占比 {@link GifImageView}
 */
public class RatioGifImageView extends GifImageView {
    /**
     * Multiplies the measured width to give the height, so 2 makes the view twice as tall as it is
     * wide.
     */
    private float proportion = 1;//长宽比默认为1

    /**
     * 是否根据比例强制摆放
     */
    private boolean ratio = false;

    public RatioGifImageView(Context context) {
        super(context);
    }

    public RatioGifImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RatioGifImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * A missing attribute falls back to 1 or false. The TypedArray is recycled once both values
     * are read, so its pooled storage can be reused.
     */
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
            // A width of 320 with proportion 0.5625 gives exactly 180; any fraction is dropped by
            // the int cast.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * proportion));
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
     * requestLayout schedules a new measure pass so the switch applies at once. setProportion does
     * not call it, so a new factor waits for the next layout.
     */
    public void setRatio(boolean ratio) {
        this.ratio = ratio;
        requestLayout();
    }
}
