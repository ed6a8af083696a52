/*
 * Grid-cell adapter that shows article images center-cropped with Glide. It keeps the owning
 * ArticleBean so click handlers of a reused adapter reach the current article. It also keeps a
 * hintCount, drawn as "+N" over the third cell to signal images not shown. Each image tap goes to
 * the adapter's item click listener with the cell's data index.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserHomeImageAdapter extends BaseQuickAdapter<AttachmentsBean, BaseViewHolder> {

    /**
     * Swapped through setArticleBean when the outer row rebinds, so it always matches the data now
     * shown.
     */
    ArticleBean articleBean;
    /**
     * Number of images beyond those listed; 0 hides the overlay.
     */
    int hintCount;

    public UserHomeImageAdapter(@Nullable List<AttachmentsBean> data, ArticleBean bean, int hintCount) {
        super(R.layout.item_userhome_image, data);

        this.articleBean = bean;
        this.hintCount = hintCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentsBean bean) {
        final ImageView iv_image = helper.getView(R.id.iv_image);
        TextView textView = helper.getView(R.id.tv_image_facing);

        // No error image is set, so a failed load leaves the cell empty.
        GlideApp.with(mContext).load(bean.getFullUrl()).centerCrop().into(iv_image);

        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null){
                    // The index comes from the tap's layout position minus headers, so it matches
                    // the cell's place in the data list.
                    getOnItemClickListener().onItemClick(UserHomeImageAdapter.this,
                            iv_image, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });

        // Position 2 is the third cell, the last one long-article rows show; INVISIBLE keeps its
        // space so the cell layout does not shift.
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == 2 && hintCount > 0){
            textView.setText("+"+hintCount);
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.INVISIBLE);
        }

    }

    public void setArticleBean(ArticleBean bean) {
        this.articleBean = bean;
    }

    public ArticleBean getArticleBean(){
        return articleBean;
    }

    /**
     * hintCount is set before super.setNewData, so the refresh it triggers draws cells with the
     * new count.
     */
    public void setNewData(@Nullable List<AttachmentsBean> data, int hintCount) {
        this.hintCount = hintCount;
        super.setNewData(data);
    }
}
