/*
 * Renders each ExpandModel as a share entry: a TextView showing the model's name, with the model's
 * drawable placed above the text.
 */
package com.prirotia.breakpattern.window.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ExpandShareAdapter extends BaseQuickAdapter<ExpandModel, BaseViewHolder> {

    public ExpandShareAdapter(@Nullable List<ExpandModel> data) {
        super(R.layout.item_expand_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpandModel item) {

        Drawable drawable = mContext.getResources().getDrawable(item.expandResourceId);
        // setCompoundDrawables draws nothing without bounds, so the drawable is given its
        // intrinsic size here.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());

        TextView textView = helper.getView(R.id.item_share_text);
        // The drawable goes in the second, top slot; the left, right and bottom slots stay empty.
        textView.setCompoundDrawables(null,drawable,null,null);
        textView.setText(item.expandName);

    }

}
