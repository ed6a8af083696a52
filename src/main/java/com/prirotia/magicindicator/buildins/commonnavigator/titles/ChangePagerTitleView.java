/*
 * Extends the color-transition title so that a tab also carries a triangle drawable on its right
 * side and grows its text by one unit while entering. onEnter blends the normal and selected
 * colors, stores the blend in enterColor and tints the triangle with it. onLeave restores the base
 * size and tints with the transparency color resource. triangleChange and triangleConnon reuse the
 * last stored enterColor, so they show whatever onEnter computed most recently.
 */
package com.prirotia.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.graphics.drawable.DrawableCompat;

import com.prirotia.magicindicator.R;
import com.prirotia.magicindicator.buildins.ArgbEvaluatorHolder;
import com.prirotia.module_lib.utils.ConvertUtils;

public class ChangePagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * Base size in sp for the enter and leave callbacks; initView sets it to 16, so entering shows
     * 17 and leaving shows 16. A new value set through the setter takes effect only on the next
     * callback.
     */
    float titleTextSize;
    /**
     * Last blended color from onEnter, read by both triangle methods; it stays 0 until onEnter
     * first runs.
     */
    int enterColor;

    public ChangePagerTitleView(Context context) {
        super(context);
        initView();
    }

    public void triangleChange() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.triangle);
        // Level 5000 here versus 10000 in triangleConnon; how the level changes the picture
        // depends on the triangle drawable resource.
        drawable.setLevel(5000);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is applied to each freshly loaded copy.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(enterColor));
        setCompoundDrawables(null, null, drawable, null);
    }

    public void triangleConnon() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.triangle);
        drawable.setLevel(10000);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(enterColor));
        setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setTextSize(titleTextSize + 1.0f);
        // For example, enterPercent 0 gives mNormalColor, 1 gives mSelectedColor and 0.5 gives an
        // even blend of the two.
        enterColor = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor);

        Drawable drawable = getResources().getDrawable(R.drawable.triangle);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(enterColor));
        setCompoundDrawables(null, null, wrappedDrawable, null);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setTextSize(titleTextSize);

        Drawable drawable = getResources().getDrawable(R.drawable.triangle);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable wrap = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrap, ColorStateList.valueOf(getResources().getColor(R.color.transparency)));
        setCompoundDrawables(null, null, drawable, null);
    }

    private void initView() {
        //更改大小
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - ConvertUtils.dip2px(1.0f));
        Drawable drawable = getResources().getDrawable(R.drawable.triangle);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.setLevel(5000);
        setCompoundDrawables(null, null, drawable, null);

        titleTextSize = 16;
    }

    public ChangePagerTitleView(Context context, int normalColor) {
        super(context, normalColor);
        initView();
    }

    public ChangePagerTitleView(Context context, int normalColor, int selectedColor, int leftPadding, int rightPadding) {
        super(context, normalColor, selectedColor, leftPadding, rightPadding);
        initView();
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }
}
