/*
 * Binds adjustment entries as rows in a list, each showing the entry's name with an icon drawn
 * above the text. The entry with id 1 always gets the rotate icon and a pressed-state colour list.
 * Every other entry switches between its selected and unselected icon and text colour according to
 * isOperated().
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.AdjustBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AdjustViewAdapter extends BaseQuickAdapter<AdjustBean, BaseViewHolder> {

    public AdjustViewAdapter(@Nullable List<AdjustBean> data) {
        super(R.layout.item_view_adjust, data);
    }

    private int width = 100;

    @Override
    protected void convert(BaseViewHolder helper, final AdjustBean item) {
        TextView mTextView = helper.getView(R.id.tv_adjust_name);
        mTextView.setText(item.getName());
        Drawable drawable;
        // Id 1 is checked before isOperated(), so that entry never shows a selected or unselected
        // look.
        if (item.getId() == 1) {
            drawable =mContext.getResources().getDrawable(R.drawable.cover_adjust_rotate);
            mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.press_text_color));
        } else if (item.isOperated()) {
            //选中
            drawable =mContext.getResources().getDrawable(item.getSelectResourceId());
            mTextView.setTextColor(item.getSelectTextColor());
        } else {
            //未选中
            drawable =mContext.getResources().getDrawable(item.getUnSelectResourceId());
            mTextView.setTextColor(item.getUnSelectTextColor());
        }
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds must be set
        // first. Using the intrinsic size shows the icon at its natural size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTextView.setCompoundDrawables(null, drawable, null, null);
    }


}
