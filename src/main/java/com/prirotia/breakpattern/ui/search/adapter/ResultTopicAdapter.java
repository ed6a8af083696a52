/*
 * Binds topic search results: an optional rank badge, a rounded cover, the title and description
 * with the current keyword highlighted in the accent colour, article and follower counts, and a
 * follow toggle. A tap on the toggle goes to the Listener. A partial rebind with the "concern"
 * payload then refreshes only the toggle and the follower count. The keyword is set through
 * updateKeyword and used on later binds.
 */
package com.prirotia.breakpattern.ui.search.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.utils.KeywordUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ResultTopicAdapter extends BkBaseAdapter<TopicBean, BaseViewHolder> {
    /**
     * Accent colour used to highlight keyword matches, read once in the constructor.
     */
    private int keyColor;
    Resources resources;
    private Listener listener;
    /**
     * Starts empty; it changes only through updateKeyword and takes effect on the next bind.
     */
    private String keyWord = "";
    /**
     * When true, each row shows its rank; the three-argument constructor leaves it false.
     */
    private boolean showRank = false;
    public ResultTopicAdapter(@Nullable List<TopicBean> data,Resources resources,Listener listener) {
        super(R.layout.item_search_topic_result2, data);
        this.resources = resources;
        this.listener = listener;
        keyColor = resources.getColor(R.color.colorAccent);
    }

    public ResultTopicAdapter(@Nullable List<TopicBean> data, Resources resources, Listener listener, boolean showRank) {
        super(R.layout.item_search_topic_result2, data);
        this.resources = resources;
        this.listener = listener;
        keyColor = resources.getColor(R.color.colorAccent);
        this.showRank = showRank;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicBean item) {
        FrameLayout rankLayout = helper.getView(R.id.l_rank);
        ImageView rank = helper.getView(R.id.iv_rank);
        TextView rankNum = helper.getView(R.id.tv_rank);
        if (showRank){
            rankLayout.setVisibility(View.VISIBLE);
            // Zero-based rank among data rows, with header rows excluded.
            int position = helper.getLayoutPosition() - getHeaderLayoutCount();
            // The first three ranks get medal images; later ranks show a number, so position 3 is
            // shown as "4".
            if (position == 0){
                rank.setVisibility(View.VISIBLE);
                rankNum.setVisibility(View.GONE);
                rank.setImageResource(R.mipmap.topic_rank_1);
            }else if (position == 1){
                rank.setVisibility(View.VISIBLE);
                rankNum.setVisibility(View.GONE);
                rank.setImageResource(R.mipmap.topic_rank_2);
            }else if (position == 2){
                rank.setVisibility(View.VISIBLE);
                rankNum.setVisibility(View.GONE);
                rank.setImageResource(R.mipmap.topic_rank_3);
            }else {
                rank.setVisibility(View.GONE);
                rankNum.setVisibility(View.VISIBLE);
                rankNum.setText(position+1+"");
            }
        }else {
            rankLayout.setVisibility(View.GONE);
        }


        ImageView ivCover = helper.getView(R.id.iv_topic_cover);

        // Falls back to the default topic image when loading fails; centerCrop(5) is a call on the
        // app's own Glide extension.
        GlideApp.with(ivCover)
                .asBitmap()
                .error(R.mipmap.default_topic)
                .centerCrop(5)
                .load(item.getFullPicUrl())
                .into(ivCover);

        final AttentionView attentionView = helper.getView(R.id.attentionView);
        // Progress 1 draws the followed state and 0 the unfollowed state, with no animation on a
        // full bind.
        if (item.isConcern()) {
            attentionView.setProgress(1f);
        } else {
            attentionView.setProgress(0f);
        }
        helper.setText(R.id.tv_topic_name, KeywordUtils.matcherSearchTitle(keyColor, item.getTitle(), keyWord));
        helper.setText(R.id.tv_topic_describe, KeywordUtils.matcherSearchTitle(keyColor, item.getDescribe(), keyWord));
        helper.setText(R.id.tv_article_num, resources.getString(R.string.topic_article_num, item.getArticleNum()));
        helper.setText(R.id.tv_attention_num, resources.getString(R.string.topic_attention_num, item.getConcernNum()));
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Only notifies the Listener; the follow state and counts change when the
                    // owner updates the item and rebinds it with the "concern" payload.
                    listener.concernTopic(attentionView,helper.getLayoutPosition() - getHeaderLayoutCount(),item);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked. A "concern" payload plays the follow animation when
        // the topic is now followed, resets the toggle otherwise, and rewrites the follower count.
        // Any other payload, or none, falls through to a full bind.
        if (!payloads.isEmpty() && "concern".equals(payloads.get(0))){
            // The position given here includes header rows, so headers are subtracted before
            // indexing the data.
            TopicBean item = mData.get(position - getHeaderLayoutCount());
            AttentionView attentionView = holder.getView(R.id.attentionView);
            if (item.isConcern()){
                attentionView.playAnimation();
            }else {
                attentionView.setProgress(0);
            }
            holder.setText(R.id.tv_attention_num, resources.getString(R.string.topic_attention_num, item.getConcernNum()));
        }else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Does not rebind visible rows; callers must refresh the list to re-highlight.
     */
    public void updateKeyword(String key) {
        this.keyWord = key;
    }

    public interface Listener{
        void concernTopic(AttentionView attentionView,int position,TopicBean topicBean);
    }
}
