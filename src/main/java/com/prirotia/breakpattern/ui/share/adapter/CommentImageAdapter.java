/*
 * Binds each attachment in the list into an image cell of the share card, loading its image
 * through Glide with center cropping and showing a video marker over it only for type 2 items.
 */
package com.prirotia.breakpattern.ui.share.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 分享卡片
 */


public class CommentImageAdapter extends BaseQuickAdapter<AttachmentsBean, BaseViewHolder> {
    public CommentImageAdapter(@Nullable List<AttachmentsBean> data) {
        super(R.layout.item_share_comment_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentsBean item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        ImageView ivVideoType = helper.getView(R.id.iv_video_type);

        GlideApp.with(mContext).asBitmap().load(item.getImageUrl()).centerCrop().into(ivImage);
        // Only type 2 shows the overlay; the else branch must hide it explicitly, because a
        // recycled holder keeps the visibility set for an earlier item.
        if (item.getType() == 2) {
            ivVideoType.setVisibility(View.VISIBLE);
        } else {
            ivVideoType.setVisibility(View.GONE);
        }

    }
}
