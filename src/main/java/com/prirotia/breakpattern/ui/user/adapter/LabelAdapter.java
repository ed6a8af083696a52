/*
 * Shows each LabelBean as a rounded tag whose background GradientDrawable is recoloured on each
 * bind. A selected label is filled and stroked in its own parsed colour with white text. An
 * unselected label has a clear fill, a light grey stroke and grey text. The stroke width is
 * computed once in the constructor and reused for every row.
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

public class LabelAdapter extends BkBaseAdapter<LabelBean, BaseViewHolder> {

    private int textSize = 0;
    private int whiteColor,strokeWidth;

    public LabelAdapter(@Nullable List<LabelBean> data) {
        super(R.layout.item_label_set, data);
        textSize = ConvertUtils.px2auto(28);
        // Fully opaque white in ARGB.
        whiteColor = 0xffffffff;
        // Half a dp turned into pixels once, for both stroke styles.
        strokeWidth = ConvertUtils.dip2px(0.5f);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        TextView labelView = helper.getView(R.id.tv_label);
        // mutate() gives this view its own drawable state, so recolouring one tag does not change
        // others sharing the background resource; the cast needs a GradientDrawable background.
        GradientDrawable drawable = (GradientDrawable) labelView.getBackground().mutate();
        if (item.isSelected()) {
            // Color.parseColor throws IllegalArgumentException on a malformed string, so a
            // selected label must carry a valid colour such as "#RRGGBB".
            drawable.setColor(Color.parseColor(item.getColor()));
            drawable.setStroke(strokeWidth, Color.parseColor(item.getColor()));
            labelView.setBackground(drawable);
            labelView.setTextColor(whiteColor);
        } else {
            // Colour 0 is fully transparent, leaving only the grey stroke visible.
            drawable.setColor(0);
            drawable.setStroke(strokeWidth, Color.parseColor("#CCCCCC"));
            labelView.setBackground(drawable);
            labelView.setTextColor(Color.parseColor("#999999"));
        }
        labelView.setText(item.getName());
    }
}
