/*
 * Binds topics into rows with a cover image, title, description, article and follower counts, and
 * a follow toggle. A tap on the toggle goes to the Listener with the row's index in the data list.
 * A "concern" payload updates only the toggle and the follower count, animating the toggle when
 * the topic is now followed.
 */
package com.prirotia.breakpattern.ui.topic.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopicListAdapter extends BkBaseAdapter<TopicBean, BaseViewHolder> {
    private Listener listener;

    public TopicListAdapter(@Nullable List<TopicBean> data, Listener listener) {
        super(R.layout.item_home_found, data);
        this.listener = listener;
    }

    public interface Listener {
        void concernTopic(AttentionView view, int position, TopicBean data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final TopicBean item) {
        ImageView ivTopicCover = helper.getView(R.id.iv_topic_cover);
        GlideApp.with(mContext)
                .load(item.getFullPicUrl())
                .centerCrop(5)
                .into(ivTopicCover);
        helper.setText(R.id.tv_topic_name, item.getTitle());
        helper.setText(R.id.tv_topic_describe, item.getDescribe());
        helper.setText(R.id.tv_article_num, mContext.getResources()
                .getString(R.string.topic_article_num, item.getArticleNum()));
        helper.setText(R.id.tv_attention_num, mContext.getResources()
                .getString(R.string.topic_attention_num, item.getConcernNum()));
        final AttentionView attentionView = helper.getView(R.id.attentionView);
        // A full bind sets the toggle straight to its end state, fully on at 1 or off at 0,
        // without animation; the animation is played only on the payload path.
        attentionView.setProgress(item.isConcern() ? 1F : 0F);
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracting the header count gives the data index, e.g. with one header, layout
                // position 1 is the first topic.
                if (listener != null)
                    listener.concernTopic(attentionView
                            , helper.getLayoutPosition() - getHeaderLayoutCount(), item);
            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked; on "concern" a followed topic plays the toggle
        // animation and an unfollowed one is reset to progress 0, then the follower count is
        // refreshed, while any other payload does a full bind.
        if (!payloads.isEmpty() && ("concern".equals(payloads.get(0)))) {
            TopicBean item = mData.get(position - getHeaderLayoutCount());
            final AttentionView attentionView = holder.getView(R.id.attentionView);
            if (item.isConcern()) {
                attentionView.playAnimation();
            } else {
                attentionView.setProgress(0F);
            }
            holder.setText(R.id.tv_attention_num, mContext.getResources()
                    .getString(R.string.topic_attention_num, item.getConcernNum()));
        } else {
            super.onBindViewHolder(holder, position, payloads);

        }
    }
}
