/*
 * Binds the stickers inside one expanded sticker group, loading each one's pic into its thumbnail.
 * Clicks are not handled here: StickerAddViewAdapter sets an item click listener that posts the
 * chosen sticker.
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StickerAddChildAdapter extends BaseQuickAdapter<StickerChildBean, BaseViewHolder> {

    public StickerAddChildAdapter(@Nullable List<StickerChildBean> data) {
        super(R.layout.item_sticker_add_child, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StickerChildBean item) {
        ImageView ivChileBg =holder.getView(R.id.iv_chile_bg);
        View viewMsk = holder.getView(R.id.v_msk);
        TextView tvChileName = holder.getView(R.id.tv_child_name);
        final int position  = holder.getAdapterPosition()- getHeaderLayoutCount();
        // Only the image is filled in from the item, so the mask and name views keep whatever the
        // layout gives them.
        GlideApp.with(mContext).load(item.getPic()).into(ivChileBg);
    }
}
