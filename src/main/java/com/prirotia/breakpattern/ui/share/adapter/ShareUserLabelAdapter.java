/*
 * Shows each label's name as a text chip, rotating its background through three drawables by
 * layout position so neighbouring chips differ.
 */
package com.prirotia.breakpattern.ui.share.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.user.LabelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 分享卡片
 */


public class ShareUserLabelAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {
    public ShareUserLabelAdapter(@Nullable List<LabelBean> data) {
        super(R.layout.item_label_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getName());
        // Position modulo 3 picks the drawable: positions 0, 3, 6 use bg_label_1; 1, 4, 7 use
        // bg_label_2; and 2, 5, 8 use bg_label_3.
        if (helper.getLayoutPosition() % 3 == 0) {
            tvContent.setBackgroundResource(R.drawable.bg_label_1);
        } else if (helper.getLayoutPosition() % 3 == 1) {
            tvContent.setBackgroundResource(R.drawable.bg_label_2);
        } else {
            tvContent.setBackgroundResource(R.drawable.bg_label_3);
        }
    }
}
