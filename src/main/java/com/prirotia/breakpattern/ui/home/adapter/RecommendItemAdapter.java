/*
 * Binds home feed items to a HomeCoverView each, with a partial refresh path. When a row is
 * notified with the payload "change", only the cover image is replaced and convert is not run.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleCoverBean;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.entity.home.HomeNorm;
import com.prirotia.breakpattern.widget.homecover.HomeCoverView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendItemAdapter extends BaseQuickAdapter<HomeNorm, BaseViewHolder> {
    public RecommendItemAdapter(@Nullable List<HomeNorm> data) {
        super(R.layout.item_home_test, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeNorm item) {
        HomeCoverView coverView = helper.getView(R.id.cover);
        // The view receives the item, its adapter position and the constant 1.
        coverView.setData(item,helper.getAdapterPosition(),1);
         coverView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

             }
         });
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list, or a first payload other than "change", falls through to the full
        // bind that calls convert.
        if (payloads.isEmpty() || !"change".equals(payloads.get(0))) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            HomeCoverView coverView = holder.getView(R.id.cover);
            // Header rows are subtracted to get the data index. The item must be an ArticlesEntity
            // with at least one cover; otherwise the cast or get(0) throws.
            HomeNorm item = getData().get(position - getHeaderLayoutCount());
            ArticleCoverBean cover = ((ArticlesEntity) item).getArticleCover().get(0);
            coverView.updateImage(cover.getUrl());
        }
    }
}
