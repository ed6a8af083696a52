/*
 * Binds attachments into share-card image cells, loading each full URL with Glide center-crop, and
 * puts an extra-count label over the cell at adapter position 3 when a non-zero count was
 * supplied. The count is fixed at construction, so a new value needs a new adapter.
 */
package com.prirotia.breakpattern.ui.share.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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


public class MoreImageAdapter extends BaseQuickAdapter<AttachmentsBean, BaseViewHolder> {
    /**
     * Number shown on the overlay label; zero disables the label in every cell.
     */
    private int hintCount =0 ;

    public MoreImageAdapter(@Nullable List<AttachmentsBean> data,int hintCount) {
        super(R.layout.item_share_more_img, data);
        this.hintCount = hintCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentsBean item) {
        ImageView ivImage = helper.getView(R.id.iv_image_img);
        TextView tvFacing = helper.getView(R.id.tv_image_facing);
        String url = item.getFullUrl();

        GlideApp.with(mContext).asBitmap().load(url).centerCrop().into(ivImage);
        // Position 3 is the fourth cell: with hintCount 5 it shows the extra_count string
        // formatted with 5, while every other cell, and every cell when the count is 0, hides the
        // label so recycled views don't keep it.
        if (hintCount != 0 && helper.getAdapterPosition() == 3) {
            tvFacing.setVisibility(View.VISIBLE);
            tvFacing.setText(mContext.getResources().getString(R.string.extra_count, hintCount));
        } else {
            tvFacing.setVisibility(View.GONE);
        }

    }
}
