/*
 * Binds each ArticleSmallBean into the row layout the caller supplies. The title goes into
 * tv_title, and the cover is loaded through Glide, center-cropped, into iv_cover. Any layout
 * passed in must therefore contain both ids.
 */
package com.prirotia.breakpattern.common.browse.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleSmallBean;
import com.prirotia.module_lib.common.glide.GlideApp;

import java.util.List;

/**
 * 图片文章看完后的推荐文章列表，布局由调用方按列表/宫格传入
 */
public class LikeArticleAdapter extends BaseQuickAdapter<ArticleSmallBean, BaseViewHolder> {

    public LikeArticleAdapter(int layoutResId, List<ArticleSmallBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleSmallBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // The load is tied to the image view, so a recycled row replaces any earlier cover
        // request.
        GlideApp.with(ivCover).load(item.getCover()).centerCrop().into(ivCover);
    }
}
