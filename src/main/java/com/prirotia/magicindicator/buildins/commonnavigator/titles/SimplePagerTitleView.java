/*
 * A single-line, centred TextView title that ellipsizes at the end and swaps between a normal and
 * a selected text color in onSelected and onDeselected. onEnter and onLeave do nothing, so the
 * color does not change gradually while scrolling. The color setters only store values, which take
 * effect at the next selection change.
 */
package com.prirotia.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A one-line centred text title: the selected color when selected, the normal color otherwise.
 * Paddings are in dp.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mNormalColor;
    protected int mSelectedColor;

    public SimplePagerTitleView(Context context) {
        this(context, 0);
    }

    public SimplePagerTitleView(Context context, int normalColor) {
        // The same color is used for both states, so selection changes nothing visible, and both
        // paddings default to 10 dp.
        this(context, normalColor, normalColor, 10, 10);
    }

    public SimplePagerTitleView(Context context, int normalColor, int selectedColor, int leftPadding, int rightPadding) {
        super(context);
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        float density = getResources().getDisplayMetrics().density;
        // Paddings are converted from dp to px by truncation; for example, 10 dp at density 2.75
        // gives 27 px.
        setPadding((int) (leftPadding * density), 0, (int) (rightPadding * density), 0);
        init();
    }

    /**
     * The XML constructor leaves both colors at 0 and keeps whatever padding the attributes set.
     */
    public SimplePagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        // init runs after the colors are assigned in the main constructor, so the text starts in
        // the normal color.
        setTextColor(mNormalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
}
