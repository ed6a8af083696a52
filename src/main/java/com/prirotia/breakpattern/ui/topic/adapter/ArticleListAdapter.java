/*
 * Binds articles into list rows, each showing the author header, a nickname and description with
 * the current keyword highlighted, the like state, and a nested three-column grid of up to three
 * attachments. A tap on the like area goes to the Listener with the row's index in the data list,
 * and taps on the media grid or on its empty space are passed on to the adapter's item click
 * listener. Topic links in the description open the topic details screen unless they point at the
 * topic set through setTopicBean. A "like" payload redraws only the like icon and count, not the
 * whole row.
 */
package com.prirotia.breakpattern.ui.topic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.ui.article.GoUserOnClick;
import com.prirotia.breakpattern.ui.article.adapter.ArticleListMediaAdapter;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.utils.KeywordUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ArticleListAdapter extends BkBaseAdapter<ArticleBean, BaseViewHolder> {
    Activity activity;
    Resources resources;
    /**
     * A single decoration instance is shared by every row's grid; convert removes it before adding
     * it so a recycled grid never holds it twice.
     */
    GridItemDecoration decoration;
    private int keyColor;
    /**
     * Starts empty; updateKeyword only changes the value, so highlighting changes on each row's
     * next bind.
     */
    private String keyWord = "";
    Listener listener;
    /**
     * Null when no current topic is set, and then every topic link in a description opens its
     * details screen.
     */
    private TopicBean topicBean;

    public ArticleListAdapter(@Nullable List<ArticleBean> data, Activity activity, Listener listener) {
        super(R.layout.item_topic_article, data);
        this.activity = activity;
        this.listener = listener;
        resources = activity.getResources();
        decoration = new GridItemDecoration(7, 7);
        this.keyColor = activity.getResources().getColor(R.color.colorAccent);
    }

    public interface Listener {
        void onLike(BaseQuickAdapter adapter, View view, int position, ArticleBean data);
    }

    public void updateKeyword(String keyWord) {
        this.keyWord = keyWord;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(final BaseViewHolder helper, final ArticleBean item) {
        BkHeadView userHead = helper.getView(R.id.iv_user);
        TextView tvName = helper.getView(R.id.tv_nick_name);
        TextView tvLikeNum = helper.getView(R.id.tv_like_num);
        TextView tvArticleContent = helper.getView(R.id.tv_article_content);
        final ImageView ivLike = helper.getView(R.id.iv_like);
        LinearLayout llLike = helper.getView(R.id.ll_like);
        userHead.setHeadUrl(item.getUser().getAvatar());
        userHead.setDecorationUrl(item.getUser().getAvatarDecoration());
        userHead.setBorderColor(item.getUser().getGender().getSexColor());
        userHead.setTitle(item.getUser().getTitle());
        userHead.setOnClickListener(new GoUserOnClick(activity, item.getUser().getId()));
        tvName.setOnClickListener(new GoUserOnClick(activity, item.getUser().getId()));
        helper.setText(R.id.tv_author_level, mContext.getResources().getString(R.string.level, item.getUser().getLevel()));
        tvLikeNum.setText(item.getLikeNumString());
        // The same like rendering is repeated in the payload branch of onBindViewHolder, and the
        // two must be kept in step.
        if (item.isLike()) {
            ivLike.setImageResource(R.mipmap.icon_like);
            tvLikeNum.setTextColor(mContext.getResources().getColor(R.color.red_text));
        } else {
            ivLike.setImageResource(R.mipmap.icon_like_un);
            tvLikeNum.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
        }
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Subtracting the header count turns the adapter position into a data index,
                    // e.g. with one header, adapter position 3 becomes index 2.
                    listener.onLike(ArticleListAdapter.this, ivLike
                            , helper.getAdapterPosition() - getHeaderLayoutCount(), item);
                }

            }
        });
        helper.setText(R.id.tv_nick_name, KeywordUtils.matcherSearchTitle(keyColor, item.getUser().getNickName(), keyWord));
        // TextUtils.isEmpty treats null and "" alike, so both hide the description view entirely.
        if (TextUtils.isEmpty(item.getDescribe())) {
            tvArticleContent.setVisibility(View.GONE);
        } else {
            tvArticleContent.setVisibility(View.VISIBLE);
            // The touch listener is set on the text view so that the clickable spans built below
            // react to taps.
            tvArticleContent.setOnTouchListener(new LinkMovementMethodOverride());
            SimpleCommonUtils.spannableEmoticonFilter(tvArticleContent, KeywordUtils.matcherSearchTitle(keyColor, item.getDescribe(), keyWord), new TopicSpan.Listener() {
                @Override
                public void onClick(View v, String text) {
                    // The tapped span text is compared with each topic's show name, and only the
                    // first match is acted on; when its id equals the current topic's id nothing
                    // opens.
                    for (TopicBean bean : item.getTopics()) {
                        if (bean.getShowName().equals(text)) {
                            if (topicBean == null) {
                                TopicDetailsActivity2.start(mContext, bean.getId());
                            } else {
                                if (topicBean.getId() != bean.getId()) {
                                    TopicDetailsActivity2.start(mContext, bean.getId());
                                }
                            }
                            break;
                        }
                    }

                }
            }, item.getTopics());
        }
        RecyclerView recyclerView = helper.getView(R.id.mRecyclerView);
        // Every bind sets a new three-column layout manager and a new media adapter, so nothing
        // from a recycled row's grid carries over.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.removeItemDecoration(decoration);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up, if performClick finds no click handler, the touch is treated as a
                // tap on the whole row; returning false leaves the event free for the grid's own
                // handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!v.performClick()) {
                        if (getOnItemClickListener() != null)
                            getOnItemClickListener().onItemClick(ArticleListAdapter.this, helper.getView(R.id.item_root), helper.getAdapterPosition() - getHeaderLayoutCount());
                    }
                }
                return false;
            }
        });
        final List attachmentBeanList = item.getAttachments();
        int size = attachmentBeanList.size();
        int sizeExtra = 0;
        List showList = attachmentBeanList;
        // Only the first three attachments are shown and the rest are counted, e.g. 5 attachments
        // show items 0 to 2 with sizeExtra 2 passed to the media adapter.
        if (size > 3) {
            sizeExtra = size - 3;
            showList = attachmentBeanList.subList(0, 3);
        }
        final ArticleListMediaAdapter mediaAdapter = new ArticleListMediaAdapter(showList, sizeExtra, activity);
        mediaAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // The check uses the full attachment count, not the shown sublist: one attachment,
                // or an item of type 3, takes all 3 spans of a grid row, while every other case
                // takes 1 span so three cells share the row.
                if (attachmentBeanList.size() == 1 || item.getItemType() == 3) {
                    return 3;
                }
                return 1;
            }
        });
        mediaAdapter.setClickListener(new ArticleListMediaAdapter.ClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnItemClickListener() != null)
                    getOnItemClickListener().onItemClick(ArticleListAdapter.this, helper.getView(R.id.item_root), helper.getAdapterPosition() - getHeaderLayoutCount());
            }
        });
        recyclerView.setAdapter(mediaAdapter);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked; a "like" payload reads the item at the
        // header-adjusted position and redraws just the like icon and count, and any other payload
        // or none falls through to a full bind.
        if (!payloads.isEmpty() && ("like".equals(payloads.get(0)))) {
            ArticleBean item = mData.get(position - getHeaderLayoutCount());
            ImageView ivLike = holder.getView(R.id.iv_like);
            TextView tvLikeNum = holder.getView(R.id.tv_like_num);
            tvLikeNum.setText(item.getLikeNumString());
            if (item.isLike()) {
                ivLike.setImageResource(R.mipmap.icon_like);
                tvLikeNum.setTextColor(mContext.getResources().getColor(R.color.red_text));
            } else {
                ivLike.setImageResource(R.mipmap.icon_like_un);
                tvLikeNum.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public TopicBean getTopicBean() {
        return topicBean;
    }

    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
    }

}
