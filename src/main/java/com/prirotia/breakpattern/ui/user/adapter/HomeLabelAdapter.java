/*
 * Binds each LabelBean's name into the tv_content text of an item_label_home row, through the
 * project's BkBaseAdapter.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.user.LabelBean;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeLabelAdapter extends BkBaseAdapter<LabelBean, BaseViewHolder> {

    public HomeLabelAdapter(@Nullable List<LabelBean> data) {
        super(R.layout.item_label_home, data);
    }

    /**
     * Only the text is set; the look comes from the layout.
     */
    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getName());
    }
}
