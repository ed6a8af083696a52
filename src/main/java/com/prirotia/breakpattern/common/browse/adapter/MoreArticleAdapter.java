/*
 * Grid adapter over a mixed list in which every cell shows a cover image. Items that implement
 * MoreArticleInterface also show a "+count" label. The type is checked per item at bind time, so
 * articles and the more cell share one list and one layout.
 */
package com.prirotia.breakpattern.common.browse.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleSmallBean;
import com.prirotia.module_lib.common.glide.GlideApp;

import java.util.List;

/**
 * 同系列文章宫格：文章显示封面，末尾的MoreArticleInterface格子显示话题封面和剩余篇数
 */
public class MoreArticleAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public MoreArticleAdapter(List<T> data) {
        super(R.layout.item_more_article, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // Stays null for items of neither type, so the cell is loaded with a null model.
        String cover = null;
        boolean more = item instanceof MoreArticleInterface;
        if (more) {
            MoreArticleInterface moreItem = (MoreArticleInterface) item;
            cover = moreItem.getTopicCover();
            // E.g. a getLastCont of 12 shows "+12".
            helper.setText(R.id.tv_more, "+" + moreItem.getLastCont());
        } else if (item instanceof ArticleSmallBean) {
            cover = ((ArticleSmallBean) item).getCover();
        }
        // Visibility is set for every item because holders are recycled; otherwise a reused more
        // cell would keep its label.
        helper.getView(R.id.tv_more).setVisibility(more ? View.VISIBLE : View.GONE);
        GlideApp.with(ivCover).load(cover).centerCrop().into(ivCover);
    }
}
