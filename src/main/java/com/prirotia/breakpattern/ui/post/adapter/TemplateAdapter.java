/*
 * Shows template preview cells, loading each template's effect picture into the cell's image view
 * through the app's Glide setup.
 */
package com.prirotia.breakpattern.ui.post.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.TemplateDataBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TemplateAdapter extends BaseQuickAdapter<TemplateDataBean, BaseViewHolder> {
    public TemplateAdapter(@Nullable List<TemplateDataBean> data) {
        super(R.layout.item_template_fragment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TemplateDataBean item) {
        ImageView iv_template = helper.getView(R.id.iv_template);
        // Uses a center-crop call that takes an argument, which is a GlideApp extension; the image
        // fills the view and is trimmed to fit.
        GlideApp.with(mContext).load(item.getEffectPic()).centerCrop(4).into(iv_template);
    }
}
