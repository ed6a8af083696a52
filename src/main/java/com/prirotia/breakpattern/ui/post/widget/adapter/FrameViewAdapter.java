/*
 * Binds frame entries into grid cells that use the shared frame item layout. The entry with id 0
 * shows a "no frame" text hint in place of an image. Other entries load their resource id as a
 * bitmap through Glide, with all disk caching on.
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.post.FrameBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class FrameViewAdapter extends BaseQuickAdapter<FrameBean, AutoBaseViewHolder> {

    public FrameViewAdapter(@Nullable List<FrameBean> data) {
        super(R.layout.item_frame, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, FrameBean item) {
        ImageView imageView = helper.getView(R.id.mImageView);
        LinearLayout llHint = helper.getView(R.id.ll_hint);
        // Both views have their visibility set in every branch, because a recycled cell may have
        // shown the other kind of entry.
        if (item.getId() == 0) {
            //无边框
            llHint.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            helper.setText(R.id.tv_hint, "无边框");
        } else {
            llHint.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            GlideApp.with(imageView)
                    .asBitmap()
                    .load(item.getResourcesId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }


}
