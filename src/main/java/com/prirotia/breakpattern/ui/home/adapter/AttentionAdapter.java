/*
 * Binds each ArticleBean in the home attention feed to one item_home_attention row: author header,
 * time, essence flag, text with clickable topic names, like, share and comment counts, and a
 * nested three-column media grid. Like, share and avatar taps are passed to the single Listener
 * set through setListener, always with the item's index in the data list rather than its adapter
 * position. A like tap changes the item's count and the like widget in place before the listener
 * runs. onBindViewHolder lets a "like" or "share" payload refresh just that counter without a full
 * rebind.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.browse.PictureBrowserActivity;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.prirotia.breakpattern.widget.LottieTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {


    /**
     * Receives like, share and avatar taps and may stay null; then a like tap still updates the
     * local count and widget, while share and avatar taps do nothing.
     */
    private Listener listener;


    /**
     * One instance is shared by the media grid of every row, which is why convert removes it
     * before adding it.
     */
    GridItemDecoration decoration = new GridItemDecoration(7, 7);


    /**
     * Every row inflates item_home_attention.
     */
    public AttentionAdapter(@Nullable List<ArticleBean> data) {
        super(R.layout.item_home_attention, data);
    }


    /**
     * Rebinds every view, listener and a new media adapter on each call, because the holder may be
     * recycled from another article. item.getUser(), its gender and getAttachments() must be
     * non-null.
     */
    @Override
    protected void convert(BaseViewHolder helper, ArticleBean item) {

        BkHeadView headView = helper.getView(R.id.iv_user_head);
        ImageView ivJingFlag = helper.getView(R.id.iv_jing_flag);
        TextView mContentTv = helper.getView(R.id.tv_content);
        TextView mUserName = helper.getView(R.id.tv_user_name);
        TextView mAuthorLevelTv = helper.getView(R.id.tv_author_level);

        LinearLayout llZanLl = helper.getView(R.id.ll_zan);
        LottieTextView attentionLot = helper.getView(R.id.attention_lot);
        ImageView ivZan = helper.getView(R.id.iv_zan);
        TextView tvZan = helper.getView(R.id.tv_zan);

        LinearLayout llComment = helper.getView(R.id.ll_comment);
        ImageView ivComment = helper.getView(R.id.iv_comment);
        TextView tvComment = helper.getView(R.id.tv_comment);

        LinearLayout llShare = helper.getView(R.id.ll_share);
        ImageView ivShare = helper.getView(R.id.iv_share);
        TextView tvShare = helper.getView(R.id.tv_share);


        headView.setBorderColor(item.getUser().getGender().getSexColor());
        headView.setTitle(item.getUser().getTitle());
        headView.setHeadUrl(item.getUser().getAvatar());
        headView.setDecorationUrl(item.getUser().getAvatarDecoration());

        helper.setText(R.id.tv_user_name, item.getUser().getNickName());
        mAuthorLevelTv.setText(mContext.getResources().getString(R.string.level, item.getUser().getLevel()));
        helper.setText(R.id.tv_time, DateUtils.getDateDifferArticle(item.getCreateTime()));

        // Set in both branches so a recycled row never keeps the flag of its previous article.
        if (item.isEssence()) {
            ivJingFlag.setVisibility(View.VISIBLE);
        } else {
            ivJingFlag.setVisibility(View.GONE);
        }


        // Visibility follows the description alone, also for type 4 articles, whose text view
        // shows the title below.
        if (TextUtils.isEmpty(item.getDescribe())) {
            mContentTv.setVisibility(View.GONE);
        } else {
            mContentTv.setVisibility(View.VISIBLE);
        }


        // Type 4 articles show the plain title and have their touch listener cleared so a recycled
        // row does not keep one. Other types render the description through SimpleCommonUtils with
        // the article's topics and get a LinkMovementMethodOverride touch listener.
        if (item.getType() == 4) {
            mContentTv.setText(item.getTitle());
            mContentTv.setOnTouchListener(null);
        } else {
            mContentTv.setOnTouchListener(new LinkMovementMethodOverride());
            SimpleCommonUtils.spannableEmoticonFilter(mContentTv, item.getDescribe(), new TopicSpan.Listener() {
                @Override
                public void onClick(View view, String name) {
                    // A tapped name is compared with each topic's show name; the first match opens
                    // its details page, and a name with no match does nothing.
                    for (TopicBean bean : item.getTopics()) {
                        if (bean.getShowName().equals(name)) {
                            TopicDetailsActivity2.start(mContext, bean.getId());
                            break;
                        }
                    }
                }
            }, item.getTopics());
        }


        helper.setText(R.id.tv_topic, mContext.getString(R.string.b_topic_cite, item.getTopicTitle()));
        attentionLot.setAnimationType(0);


        // Shows the stored like state and count; the click handler below uses updateIsOk instead
        // when the state changes.
        if (item.isLike()) {
            attentionLot.setIsOk(true, item.getLikeNumString());
        } else {
            attentionLot.setIsOk(false, item.getLikeNumString());
        }

        attentionLot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count moves one step away from the stored state: liked with 10 becomes 9,
                // not liked with 10 becomes 11, and the widget is given the flipped state. This
                // handler does not change the item's like flag itself.
                if (item.isLike()) {
                    item.setLikeNum(item.getLikeNum() - 1);
                    attentionLot.updateIsOk(!item.isLike(), item.getLikeNumString());
                } else {
                    item.setLikeNum(item.getLikeNum() + 1);
                    attentionLot.updateIsOk(!item.isLike(), item.getLikeNumString());
                }

                if (listener != null) {
                    // Subtracting the header count turns the adapter position into the index in
                    // mData; every callback in this class does the same.
                    listener.onLike(ivZan, item, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });



        // The like count appears both here and in the animated widget; a "like" payload later
        // refreshes only this plain counter.
        tvZan.setText(item.getLikeNumString());
        tvShare.setText(item.getShareNumString());
        tvComment.setText(item.getCommontNumString());

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onShare(ivShare, item, helper.getAdapterPosition() - getHeaderLayoutCount());
                }

            }
        });

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goUser(v, item, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });


        RecyclerView recyclerView = helper.getView(R.id.rc_media);
        // Nested scrolling is off so the outer feed does the scrolling; the layout manager is set
        // again on every bind.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        // Removing first keeps exactly one copy of the shared decoration on a recycled grid;
        // adding alone would apply its spacing once more on each rebind.
        recyclerView.removeItemDecoration(decoration);
        recyclerView.addItemDecoration(decoration);


        // back is the full attachment list; dataList holds the cells actually displayed, at most
        // three.
        ArrayList<AttachmentsBean> back = item.getAttachments();
        ArrayList<AttachmentsBean> dataList = new ArrayList<>();

        int extra = 0;


        int size = back.size();


        // Example: 5 attachments give extra = 2 and cells for items 0, 1 and 2; the media adapter
        // then writes the extra_count text for 2 on the third cell.
        if (size > 3) {
            extra = size - 3;

            dataList.add(back.get(0));
            dataList.add(back.get(1));
            dataList.add(back.get(2));

        } else {
            // With three or fewer, the same list object is displayed directly and extra stays 0.
            dataList = back;
        }


        // The media adapter gets the full list for the picture browser, the displayed subset for
        // its cells, the hidden count and this row's data index.
        HomeArticleMediaAdapter mediaAdapter = new HomeArticleMediaAdapter(back, dataList, extra, helper.getAdapterPosition() - getHeaderLayoutCount(), new HomeArticleMediaAdapter.Listener() {
            @Override
            public void onItemClick(View view, ArrayList<AttachmentsBean> attachments, int position, int parentPosition) {
                // setTransitionName exists only from API 21, so older devices open the browser
                // without a shared-element name.
                if (Build.VERSION.SDK_INT >= 21) {
                    view.setTransitionName(mContext.getResources().getString(R.string.browser_transition));
                }
                // mContext must be an Activity here; the browser also receives the topic data and
                // the article id turned into a string.
                PictureBrowserActivity.start((Activity) mContext, view, attachments, position, parentPosition, item.getTopicArticleCount(), item.getTopicID(), item.getId() + "", item.getTopicPic());


            }
        });


        // The answer depends on the attachment list, not on position: when the rule below matches,
        // every cell spans all three columns; otherwise each cell takes one.
        mediaAdapter.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {


                int spanCount = 1;

                // a single item, voice or video takes the full row
                if (back != null && back.size() != 0
                        && (back.size() == 1 || back.get(0).getItemType() == 3 || back.get(0).getItemType() == 2)) {
                    spanCount = 3;
                }
                return spanCount;
            }
        });
        recyclerView.setAdapter(mediaAdapter);

        // The grid is hidden when the article has no attachments, though its adapter has already
        // been set.
        if (back == null || back.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }


    }


    /**
     * A "like" payload refreshes only the like icon, colour and count, and a "share" payload only
     * the share count; an empty list or any other first payload falls through to the full convert.
     * Only the first payload is checked.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {


        if (!payloads.isEmpty() && "like".equals(payloads.get(0))) {

            // position counts header views, so the header count is removed to index mData.
            ArticleBean item = mData.get(position - getHeaderLayoutCount());


            ImageView ivZan = holder.getView(R.id.iv_zan);
            TextView tvZan = holder.getView(R.id.tv_zan);
            tvZan.setText(item.getLikeNumString());

            if (item.isLike()) {
                ivZan.setImageResource(R.mipmap.icon_like);
                tvZan.setTextColor(mContext.getResources().getColor(R.color.red_text));
            } else {
                ivZan.setImageResource(R.mipmap.icon_like_un);
                tvZan.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
            }
            return;

        } else if (!payloads.isEmpty() && "share".equals(payloads.get(0))) {

            ArticleBean item = mData.get(position - getHeaderLayoutCount());

            TextView tvShare = holder.getView(R.id.tv_share);
            tvShare.setText(item.getShareNumString());


            return;
        }

        super.onBindViewHolder(holder, position, payloads);
    }


    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen hosting the feed; each call gets the tapped view, the article and
     * its data index.
     */
    public interface Listener {

        void onLike(View view, ArticleBean item, int position);

        void onShare(View view, ArticleBean item, int position);

        void goUser(View view, ArticleBean item, int position);
    }
}
