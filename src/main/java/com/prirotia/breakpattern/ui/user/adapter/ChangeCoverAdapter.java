/*
 * Shows each AttachmentsBean as an image loaded by Glide from its full URL into the
 * item_change_cover cell.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChangeCoverAdapter extends BaseQuickAdapter<AttachmentsBean, BaseViewHolder> {
    public ChangeCoverAdapter(@Nullable List<AttachmentsBean> data) {
        super(R.layout.item_change_cover, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentsBean item) {
        ImageView mImageView = helper.getView(R.id.mImageView);
        // centerCrop fills the ImageView and trims the overflow, so images of any aspect ratio
        // fill the same cell shape.
        GlideApp.with(mContext).load(item.getFullUrl()).centerCrop().into(mImageView);
    }
}
