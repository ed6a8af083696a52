/*
 * Wraps a ColorTransitionPagerTitleView2 in a FrameLayout together with a small red oval dot
 * pinned to the frame's top end corner. The text, size and color setters and all four
 * IPagerTitleView callbacks are forwarded to the inner title. The dot therefore never reacts to
 * selection or scrolling; only setShowHint shows or hides it, and it starts hidden.
 */
package com.prirotia.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A ColorTransitionPagerTitleView2 title with a small red dot at its top right, shown on demand.
 */
public class HintPagerTitleView extends FrameLayout implements IPagerTitleView {
    private final ColorTransitionPagerTitleView2 mTitle;
    private final View mHint;

    public HintPagerTitleView(Context context, int normalColor, int selectedColor, int leftPadding, int rightPadding) {
        super(context);
        mTitle = new ColorTransitionPagerTitleView2(context, normalColor, selectedColor, leftPadding, rightPadding);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The dot is 6 dp square, truncated to whole pixels; at density 3 that is 18 px.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mHint = new View(context);
        mHint.setBackground(dot);
        // Hidden until setShowHint(true) is called.
        mHint.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        // The top margin equals the dot size, so the dot sits one dot-height below the frame's top
        // edge.
        lp.topMargin = size;
        addView(mHint, lp);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setTitleTextSize(float size) {
        mTitle.setTitleTextSize(size);
    }

    public void setNormalColor(int normalColor) {
        mTitle.setNormalColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        mTitle.setSelectedColor(selectedColor);
    }

    public void setShowHint(boolean show) {
        mHint.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Selection is handled entirely by the inner title; the dot keeps whatever visibility it
        // had.
        mTitle.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mTitle.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Scroll progress reaches the inner title unchanged, so its color transition behaves as it
        // would on its own.
        mTitle.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        mTitle.onEnter(index, totalCount, enterPercent, leftToRight);
    }
}
