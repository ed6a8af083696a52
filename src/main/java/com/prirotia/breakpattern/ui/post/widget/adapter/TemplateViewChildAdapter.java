/*
 * Binds each TemplateDataBean to a child cell, loading its effect picture center-cropped into the
 * image view and setting its name as the label. It serves as the horizontal list inside an
 * expanded template group.
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.TemplateDataBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TemplateViewChildAdapter extends BaseQuickAdapter<TemplateDataBean, BaseViewHolder> {

    public TemplateViewChildAdapter(@Nullable List<TemplateDataBean> data) {
        super(R.layout.item_template_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateDataBean item) {
        ImageView iv_chile_bg = helper.getView(R.id.iv_chile_bg);
        TextView tv_child_name = helper.getView(R.id.tv_child_name);

        // Glide is given mContext, so the request is tied to that context.
        GlideApp.with(mContext).load(item.getEffectPic()).centerCrop().into(iv_chile_bg);
        tv_child_name.setText(item.getName());

    }
}
