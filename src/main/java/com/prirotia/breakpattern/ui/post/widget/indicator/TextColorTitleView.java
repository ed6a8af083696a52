/*
 * A pager title view for the indicator navigator. It inflates its layout into itself on a white
 * background and shows a circular image whose resource is set through setSelectColorId. All four
 * IPagerTitleView callbacks are empty, so entering, leaving, selecting or deselecting a tab leaves
 * the view unchanged.
 */
package com.prirotia.breakpattern.ui.post.widget.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.CircleImageView;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TextColorTitleView extends FrameLayout implements IPagerTitleView {

    CircleImageView mCircleImageView;

    public TextColorTitleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundResource(R.color.white);

        LayoutInflater.from(context).inflate(R.layout.title_view_text_color, this);
        // setSelectColorId relies on this lookup, which runs from the constructor.
        mCircleImageView =  findViewById(R.id.mCircleImageView);
    }

    public void setSelectColorId(int selectColorId) {
        mCircleImageView.setImageResource(selectColorId);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

}
