/*
 * Binds hot topics into the same row layout used for search history, showing the topic title and a
 * hot-flag icon only for topics marked hot.
 */
package com.prirotia.breakpattern.ui.search.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HotTopicAdapter extends BkBaseAdapter<TopicBean,BaseViewHolder> {
    public HotTopicAdapter(@Nullable List<TopicBean> data) {
        super(R.layout.item_search_history_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        ImageView imageView = helper.getView(R.id.ivHotFlag);
        // Visibility is set in both branches so a recycled row does not keep a flag from an
        // earlier topic.
        if (item.isHot()){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }
        helper.setText(R.id.tvTopic,item.getTitle());
    }
}
