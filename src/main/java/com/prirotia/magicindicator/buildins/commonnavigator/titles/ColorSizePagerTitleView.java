/*
 * Title that interpolates both text color and text size with paging progress, and switches to a
 * monospace typeface when selected. Size moves linearly between unSelectTextSize and
 * selectTextSize in sp, in step with the color blend. None of the overrides call super, so only
 * these effects apply.
 */
package com.prirotia.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.prirotia.magicindicator.buildins.ArgbEvaluatorHolder;

public class ColorSizePagerTitleView extends SimplePagerTitleView {
    private float selectTextSize = 18F;
    private float unSelectTextSize = 16F;

    public ColorSizePagerTitleView(Context context) {
        super(context);
    }

    public ColorSizePagerTitleView(Context context, int normalColor) {
        super(context, normalColor);
    }

    public ColorSizePagerTitleView(Context context, int normalColor, int selectedColor, int mLeftPadding, int mRightPadding) {
        super(context, normalColor, selectedColor, mLeftPadding, mRightPadding);
    }

    public ColorSizePagerTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTypeface(Typeface.MONOSPACE);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Resets only the typeface; color and size come from the enter and leave callbacks.
        setTypeface(null);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        int color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor);
        // Linear from the selected to the unselected size: leavePercent 0.5 with the defaults
        // gives 18 + 0.5 * (16 - 18) = 17.
        float size = selectTextSize + leavePercent * (unSelectTextSize - selectTextSize);
        setTextColor(color);
        setTextSize(size);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
        // Opposite direction: enterPercent 0.25 gives 16 + 0.25 * (18 - 16) = 16.5.
        float size = unSelectTextSize + enterPercent * (selectTextSize - unSelectTextSize);
        setTextSize(size);
    }

    public float getSelectTextSize() {
        return selectTextSize;
    }

    /**
     * Only stores the value; the displayed size changes on the next onEnter or onLeave.
     */
    public void setSelectTextSize(float selectTextSize) {
        this.selectTextSize = selectTextSize;
    }

    public float getUnSelectTextSize() {
        return unSelectTextSize;
    }

    public void setUnSelectTextSize(float unSelectTextSize) {
        this.unSelectTextSize = unSelectTextSize;
    }
}
