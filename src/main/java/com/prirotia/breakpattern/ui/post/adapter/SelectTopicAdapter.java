/*
 * Binds the topic picker list with two row kinds: type 0 is a section title showing the bean's
 * tag, and type 1 is a topic result with an image, a title and description that highlight the
 * current keyword, and post and follower counts. The follow button in result rows is always
 * hidden. A partial update carrying the payload "concern" rewrites only the follower count, which
 * leaves the image and text alone when just that number has changed.
 */
package com.prirotia.breakpattern.ui.post.adapter;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.utils.KeywordUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.widget.adapter.BkBaseMultiItemAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.weight.ShapeImageView;

import java.util.List;

public class SelectTopicAdapter extends BkBaseMultiItemAdapter<TopicBean, AutoBaseViewHolder> {
    private String keyWord;
    Resources resources;
    /**
     * Highlight color for keyword matches, read once from the resources in the constructor.
     */
    private int keyColor;
    private Listener listener;

    public SelectTopicAdapter(List<TopicBean> data, Resources resources, Listener listener) {
        super(data);
        // Starts as an empty string rather than null, since it is handed to the keyword matcher on
        // every result bind.
        keyWord = "";
        addItemType(0, R.layout.item_select_topic_title);
        addItemType(1, R.layout.item_search_topic_result);
        this.resources = resources;
        this.listener = listener;
        keyColor = resources.getColor(R.color.colorAccent);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, TopicBean item) {
        if (item.getItemType() == 0) {
            helper.setText(R.id.tv_topic, item.getTag());
            Debuger.printfLog("TAG==" + item.getTag());
        } else if (item.getItemType() == 1) {
            AttentionView concern = helper.getView(R.id.attention_view);
            ShapeImageView iv_topic = helper.getView(R.id.iv_topic);
            //设置话题图片
            GlideApp.with(iv_topic).asBitmap()
                    .error(R.mipmap.default_topic)
                    .load(item.getFullPicUrl())
                    .into(iv_topic);
            concern.setVisibility(View.GONE);
            // Title and description go through KeywordUtils with the accent color, so the parts
            // that match the keyword are drawn in that color.
            helper.setText(R.id.tv_topic_title, KeywordUtils.matcherSearchTitle(keyColor, item.getTitle(), keyWord));
            helper.setText(R.id.tv_topic_describe, KeywordUtils.matcherSearchTitle(keyColor, item.getDescribe(), keyWord));
            //设置 帖子数 关注人数
            helper.setText(R.id.tv_article_num, mContext.getResources().getString(R.string.topic_article_num, item.getArticleNum()));
            helper.setText(R.id.tv_concern_num, mContext.getResources().getString(R.string.topic_attention_num, item.getConcernNum()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AutoBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked; payloads ["concern", other] take the partial path,
        // while no payloads or any other first payload run the full bind.
        if (payloads.isEmpty() || !"concern".equals(payloads.get(0))) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Converts the list position to a data index by subtracting the header count before
            // reading the bean.
            TopicBean item = mData.get(position - getHeaderLayoutCount());
            AttentionView concern = holder.getView(R.id.attention_view);
            holder.setText(R.id.tv_concern_num, resources.getString(R.string.topic_attention_num, item.getConcernNum()));
        }
    }


    public String getKeyWord() {
        return keyWord;
    }

    /**
     * Does not refresh the list; the new keyword is only used for highlighting when rows are bound
     * again.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public interface Listener {
        void concernTopic(AttentionView view, int pos, TopicBean TopicClassifyBeans);
    }
}
