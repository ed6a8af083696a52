/*
 * Binds followed topics into item_attention_topic cells: a Glide-loaded cover, the title, and a
 * badge for new activity.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.widget.adapter.BkHBaseAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AttentionTopicAdapter extends BkHBaseAdapter<TopicBean, BaseViewHolder> {


    public AttentionTopicAdapter(@Nullable List<TopicBean> data) {
        super(R.layout.item_attention_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {

        ImageView ivCover = helper.getView(R.id.iv_cover);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tv_hint_num = helper.getView(R.id.tv_hint_num);

        GlideApp.with(mContext).load(item.getFullPicUrl()).centerCrop(5).into(ivCover);

        tvTitle.setText(item.getTitle());

        // The badge appears only when the topic's article count is positive, and its text comes
        // from getNewMsg rather than that count; it is hidden otherwise so a recycled cell does
        // not keep an old badge.
        if (item.getArticleNum() > 0) {
            tv_hint_num.setVisibility(View.VISIBLE);
            tv_hint_num.setText(item.getNewMsg());
        } else {
            tv_hint_num.setVisibility(View.GONE);
        }
    }
}
