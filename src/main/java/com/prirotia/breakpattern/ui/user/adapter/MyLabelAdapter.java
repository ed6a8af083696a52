/*
 * Binds LabelBean chips. The first row is always a fixed label icon with no text. Each later row
 * is a bordered 4dp shape: filled with the label's own colour and white text when selected, or
 * transparent with a grey border and grey text when not.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.user.LabelBean;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyLabelAdapter extends BkBaseAdapter<LabelBean, BaseViewHolder> {
    private int textSize = 0;
    private int whiteColor;
    private int strokeWidth;

    public MyLabelAdapter(@Nullable List<LabelBean> data) {
        super(R.layout.item_label_set, data);
        textSize = ConvertUtils.px2auto(28);
        whiteColor = Color.WHITE;
        // Half a dp in pixels, used as the border width in both the selected and unselected
        // states.
        strokeWidth = ConvertUtils.dip2px(0.5f);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        int position = helper.getAdapterPosition();
        TextView textView = helper.getView(R.id.tv_label);
        // Position 0 ignores its item and shows only the icon background.
        if (position == 0) {
            textView.setText("");
            textView.setBackgroundResource(R.mipmap.icon_my_label);
        } else {
            // mutate so each label gets its own colour state
            GradientDrawable shape = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.shape_4dp_border_black).mutate();
            if (item.isSelected()) {
                // getColor must be a string that Color.parseColor accepts, such as "#RRGGBB". Any
                // other string makes it throw IllegalArgumentException.
                shape.setColor(Color.parseColor(item.getColor()));
                shape.setStroke(strokeWidth, Color.parseColor(item.getColor()));
                textView.setBackground(shape);
                textView.setTextColor(whiteColor);
            } else {
                // 0x00000000 is fully transparent, so only the grey stroke shows.
                shape.setColor(0x00000000);
                shape.setStroke(strokeWidth, Color.parseColor("#CCCCCC"));
                textView.setBackground(shape);
                textView.setTextColor(Color.parseColor("#999999"));
            }
            textView.setText(item.getName());
        }
    }
}
