/*
 * Binds navigation entries to an icon and a name and shows a new-message marker. The first data
 * row uses the iv_hint image, and every other row uses the v_hint view.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.ui.home.my.NavData;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NavAdapter extends BkBaseAdapter<NavData, BaseViewHolder> {
    public NavAdapter(@Nullable List<NavData> data) {
        super(R.layout.item_nav, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NavData item) {
        helper.setImageResource(R.id.iv_image, item.getResourcesId());
        helper.setText(R.id.tv_name, item.getName());
        View vHint = helper.getView(R.id.v_hint);
        ImageView ivHint = helper.getView(R.id.iv_hint);
        // Header rows are subtracted, so 0 is the first data item even when headers exist.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        // Both markers are set on every bind, so a recycled view never keeps the other row type's
        // marker.
        if (position == 0) {
            ivHint.setVisibility(item.isHasNewMsg() ? View.VISIBLE : View.GONE);
            vHint.setVisibility(View.GONE);
        } else {
            ivHint.setVisibility(View.GONE);
            vHint.setVisibility(item.isHasNewMsg() ? View.VISIBLE : View.GONE);
        }
    }
}
