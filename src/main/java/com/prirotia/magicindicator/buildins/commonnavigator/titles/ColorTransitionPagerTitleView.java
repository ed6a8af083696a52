/*
 * Title whose text color follows paging progress only: onEnter blends from mNormalColor toward
 * mSelectedColor by enterPercent, and onLeave blends back from mSelectedColor toward mNormalColor
 * by leavePercent. The selection callbacks are empty, so the final color is whatever the last
 * enter or leave fraction produced.
 */
package com.prirotia.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.prirotia.magicindicator.buildins.ArgbEvaluatorHolder;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    public ColorTransitionPagerTitleView(Context context, int normalColor) {
        super(context, normalColor);
    }

    public ColorTransitionPagerTitleView(Context context, int normalColor, int selectedColor, int mLeftPadding, int mRightPadding) {
        super(context, normalColor, selectedColor, mLeftPadding, mRightPadding);
    }

    public ColorTransitionPagerTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // leavePercent 0 keeps the selected color and 1 reaches the normal color; values in
        // between give a proportional blend.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
    }
}
