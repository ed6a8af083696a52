/*
 * Adds a size step to the color transition: the entering title is set to titleTextSize and the
 * leaving one to one unit smaller, in sp, with no interpolation. Color still follows the parent's
 * blend because each override calls super first.
 */
package com.prirotia.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class ColorTransitionPagerTitleView2 extends ColorTransitionPagerTitleView {
    /**
     * The field initializer leaves 0, then each constructor's initView sets 16, so the callbacks
     * use 16 when entering and 15 when leaving.
     */
    float titleTextSize = 0;

    public ColorTransitionPagerTitleView2(Context context) {
        super(context);
        initView();
    }

    public ColorTransitionPagerTitleView2(Context context, int normalColor) {
        super(context, normalColor);
        initView();
    }

    public ColorTransitionPagerTitleView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorTransitionPagerTitleView2(Context context, int normalColor, int selectedColor, int mLeftPadding, int mRightPadding) {
        super(context, normalColor, selectedColor, mLeftPadding, mRightPadding);
        initView();
    }

    private void initView() {
        titleTextSize = 16f;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setTextSize(titleTextSize);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);

        setTextSize(titleTextSize - 1.0f);
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        // Besides storing the field, the setter applies the new size at once instead of waiting
        // for the next callback.
        setTextSize(titleTextSize);
    }
}
