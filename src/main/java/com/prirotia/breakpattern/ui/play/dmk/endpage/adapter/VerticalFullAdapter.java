/*
 * BaseQuickAdapter that binds each ArticleBean into an item_vertical_full row. convert fills the
 * cover from the first attachment, the title with the description and clickable topic spans, and,
 * unlike LandFullAdapter, a tv_topic line showing the article's topic title.
 */
package com.prirotia.breakpattern.ui.play.dmk.endpage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VerticalFullAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {
    public VerticalFullAdapter(@Nullable List<ArticleBean> data) {
        // All rows share the item_vertical_full layout.
        super(R.layout.item_vertical_full,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ArticleBean item) {
        final ImageView iv_cover = helper.getView(R.id.iv_cover);
        final TextView tv_title = helper.getView(R.id.tv_title);

        // An item without attachments gets no cover.
        if (item.getAttachments() != null && item.getAttachments().size() != 0) {
            // Glide is bound to the adapter's context, not to the ImageView.
            GlideApp.with(mContext)
                    .load(item.getAttachments().get(0).getFullUrl())
                    .centerCrop()
                    .into(iv_cover);
        }

        tv_title.setOnTouchListener(new LinkMovementMethodOverride());
        SimpleCommonUtils.spannableEmoticonFilter(tv_title, item.getDescribe(), new TopicSpan.Listener() {


            @Override
            public void onClick(View widget, String topicName) {
                // A tapped topic name opens the details page of the first TopicBean whose show
                // name equals it; names with no match do nothing.
                for (TopicBean bean : item.getTopics()) {
                    if (bean.getShowName().equals(topicName)) {
                        TopicDetailsActivity2.start(mContext,bean.getId());
                        break;
                    }
                }
            }
        },item.getTopics());

        // The topic title is the format argument of b_topic_cite; helper.setText looks the
        // TextView up by id in this row.
        helper.setText(R.id.tv_topic,mContext.getResources().getString(R.string.b_topic_cite,item.getTopicTitle()));
    }
}
