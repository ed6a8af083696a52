/*
 * Binds effect entries into grid cells that use the shared frame item layout. The entry with id 0
 * shows a text hint in place of an image. Any other entry loads its resource id as a bitmap
 * through Glide, with all disk caching on.
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.post.EffectBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class EffectViewAdapter extends BaseQuickAdapter<EffectBean, AutoBaseViewHolder> {

    public EffectViewAdapter(@Nullable List<EffectBean> data) {
        super(R.layout.item_frame, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, EffectBean item) {
        ImageView imageView = helper.getView(R.id.mImageView);
        LinearLayout llHint = helper.getView(R.id.ll_hint);
        // Both branches set the visibility of both views. A recycled holder can come from the
        // other kind of entry, so setting only one view would leave the wrong one showing.
        if (item.getId() == 0) {
            //无效果
            llHint.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            helper.setText(R.id.tv_hint, "无效果");
        } else {
            llHint.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Glide is bound to the ImageView, so the request is tied to that view's lifecycle. A
            // later load into the same view replaces this one.
            GlideApp.with(imageView)
                    .asBitmap()
                    .load(item.getResourcesId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }
}
