/*
 * Shows a list of drawable resource IDs as images, one card per entry, each set on the row's
 * iv_card ImageView.
 */
package com.prirotia.breakpattern.window.adapter;

import android.widget.ImageView;

import com.prirotia.breakpattern.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class KbDoubtAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


    public KbDoubtAdapter(List<Integer> data) {
        super(R.layout.item_kb_doubt, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, Integer resourceId) {

        ((ImageView) holder.getView(R.id.iv_card)).setImageResource(resourceId);
    }


}
