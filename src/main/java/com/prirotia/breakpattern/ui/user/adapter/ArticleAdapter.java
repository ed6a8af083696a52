/*
 * Binds each ArticleBean into an item_article row: author header, review badge, optional delete
 * button, text with tappable topics, like/share/comment counts and a nested three-column media
 * grid. Taps are passed to the optional Listener or the base item-click listener, with the row's
 * index in the data list, read when the tap happens. onBindViewHolder catches the "like" and
 * "share" payloads and refreshes only those counters. Other payloads go to the base adapter's
 * normal binding. One GridItemDecoration is shared by every row's media grid and is removed before
 * it is added again, so recycled grids never stack copies of it.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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
import com.prirotia.breakpattern.ui.home.adapter.HomeArticleMediaAdapter;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.prirotia.breakpattern.widget.LottieTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子适配器（带media）
 */
public class ArticleAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {

    /**
     * Only the three-argument constructor sets this; when false the delete view is made INVISIBLE,
     * so it still takes its layout space.
     */
    boolean showDelete = false;
    /**
     * When false, convert never touches the review badge, so it keeps whatever visibility the
     * layout or a recycled row left.
     */
    boolean showVerify;
    /**
     * A single instance for every row, so removeItemDecoration in convert finds and drops the copy
     * added on an earlier bind.
     */
    GridItemDecoration decoration;

    /**
     * May be null; every click handler checks it before calling.
     */
    private Listener listener;

    private TopicBean topicBean;

    public ArticleAdapter(@Nullable List<ArticleBean> data, boolean showVerify) {
        super(R.layout.item_article, data);
        this.showVerify = showVerify;
        decoration = new GridItemDecoration(7, 7);
    }

    public ArticleAdapter(@Nullable List<ArticleBean> data, boolean showVerify,boolean showDelete) {
        super(R.layout.item_article, data);
        this.showVerify = showVerify;
        this.showDelete = showDelete;
        decoration = new GridItemDecoration(7, 7);
    }

    /**
     * Runs on each full bind, recycled holders included, so every view whose state depends on the
     * item is set on both branches.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ArticleBean item) {
        BkHeadView ivHead = helper.getView(R.id.iv_user_head);
        ImageView ivTagGood = helper.getView(R.id.iv_jing_flag);
        TextView tv_content = helper.getView(R.id.tv_content);//文章内容
        TextView tv_user_name = helper.getView(R.id.tv_user_name);//用户名称

        LinearLayout ll_zan = helper.getView(R.id.ll_zan);
        LottieTextView attention_lot = helper.getView(R.id.attention_lot);

        ImageView iv_zan = helper.getView(R.id.iv_zan);
        TextView tv_zan = helper.getView(R.id.tv_zan);
        LinearLayout ll_comment = helper.getView(R.id.ll_comment);
        ImageView iv_comment = helper.getView(R.id.iv_comment);
        TextView tv_comment = helper.getView(R.id.tv_comment);
        LinearLayout ll_share = helper.getView(R.id.ll_share);
        ImageView iv_share = helper.getView(R.id.iv_share);
        TextView tv_share = helper.getView(R.id.tv_share);
        ImageView iv_not_pass = helper.getView(R.id.iv_not_pass);

        View tv_delete = helper.getView(R.id.tv_delete);

        // Colour and bold style are set again on every bind, not only once in the layout.
        attention_lot.setTextColor(mContext.getResources().getColor(R.color.text_black_90));
        attention_lot.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Badge states: passed hides it; not passed and still verifying shows the verifying icon;
        // any other unpassed item shows the no-pass icon.
        if (showVerify) {
            if (item.passed()) {
                iv_not_pass.setVisibility(View.GONE);
            } else {
                if (item.isVerifying()) {
                    iv_not_pass.setImageResource(R.mipmap.icon_verifying);
                    iv_not_pass.setVisibility(View.VISIBLE);
                } else {
                    iv_not_pass.setImageResource(R.mipmap.icon_no_pass);
                    iv_not_pass.setVisibility(View.VISIBLE);
                }
            }
        }

        // The click handler captures this bind's item, and the position is read at click time, so
        // it follows rows that moved since binding.
        if (showDelete) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.deleteArticle(helper.getAdapterPosition() - getHeaderLayoutCount(), item);
                    // After the listener runs, a type 3 item with at least one attachment asks
                    // ListAudioManager to stop by the first attachment's full URL.
                    if (item.getType() == 3 && item.getAttachments() != null && item.getAttachments().size() != 0) {
                        ListAudioManager.getInstance().stopByDelete(item.getAttachments().get(0).getFullUrl());
                    }
                }
            });
        } else {
            tv_delete.setVisibility(View.INVISIBLE);
        }

        // getUser() is dereferenced with no check, so every bound article must carry a user.
        ivHead.setBorderColor(item.getUser().getGender().getSexColor());
        ivHead.setTitle(item.getUser().getTitle());
        ivHead.setHeadUrl(item.getUser().getAvatar());
        ivHead.setUserId(item.getUser().getId());
        ivHead.setDecorationUrl(item.getUser().getAvatarDecoration());
        helper.setText(R.id.tv_user_name, item.getUser().getNickName());
        // The author's level is formatted into the R.string.level template.
        helper.setText(R.id.tv_author_level, mContext.getResources().getString(R.string.level, item.getUser().getLevel()));
        helper.setText(R.id.tv_time, DateUtils.getDateDifferArticle(item.getCreateTime()));
        if (item.isEssence()) {
            ivTagGood.setVisibility(View.VISIBLE);
        } else {
            ivTagGood.setVisibility(View.GONE);
        }
        // An empty or null describe hides the text view, even for type 4, which shows the title
        // only when describe is non-empty.
        String describe = item.getDescribe();
        if (TextUtils.isEmpty(describe)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            if (item.getType() == 4) {
                tv_content.setText(item.getTitle());
                // Clears the link touch listener a recycled view may still hold from a non-type-4
                // row.
                tv_content.setOnTouchListener(null);
            } else {
                tv_content.setOnTouchListener(new LinkMovementMethodOverride());
                // A tapped topic span is matched against each topic's show name; the first match
                // opens its details page, and no match does nothing.
                SimpleCommonUtils.spannableEmoticonFilter(tv_content, item.getDescribe(), new TopicSpan.Listener() {
                    @Override
                    public void onClick(View view, String topic) {
                        for (TopicBean bean : item.getTopics()) {
                            if (bean.getShowName().equals(topic)) {
                                TopicDetailsActivity2.start(mContext, bean.getId());
                                break;
                            }
                        }
                    }
                }, item.getTopics());
            }
        }
        helper.setText(R.id.tv_topic, mContext.getString(R.string.b_topic_cite, item.getTopicTitle()));
        attention_lot.setAnimationType(0);
        if (item.isLike()) {
            attention_lot.setIsOk(item.isLike(), item.getLikeNumString());
        } else {
            attention_lot.setIsOk(item.isLike(), item.getLikeNumString());
        }

        // The tap moves likeNum by one against the current isLike (5 unliked becomes 6 shown as
        // liked) and shows the inverted state; isLike itself is not changed here.
        attention_lot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isLike()) {
                    item.setLikeNum(item.getLikeNum() - 1);
                    attention_lot.updateIsOk(!item.isLike(), item.getLikeNumString());
                } else {
                    item.setLikeNum(item.getLikeNum() + 1);
                    attention_lot.updateIsOk(!item.isLike(), item.getLikeNumString());
                }
                if (listener != null)
                    listener.onLike(iv_zan, item, helper.getAdapterPosition() - getHeaderLayoutCount());
            }
        });
        // The count in tv_zan is set apart from the animated view, and the "like" payload path
        // refreshes it too.
        tv_zan.setText(item.getLikeNumString());
        tv_share.setText(item.getShareNumString());
        tv_comment.setText(item.getCommontNumString());
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onShare(iv_share, item, helper.getAdapterPosition() - getHeaderLayoutCount());
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.goUser(v, item, helper.getAdapterPosition() - getHeaderLayoutCount());
            }
        });
        RecyclerView rc_media = helper.getView(R.id.rc_media);
        // Nested scrolling is off so the inner grid does not take scroll gestures from the outer
        // list.
        rc_media.setNestedScrollingEnabled(false);
        rc_media.setLayoutManager(new GridLayoutManager(mContext, 3));
        rc_media.removeItemDecoration(decoration);
        rc_media.addItemDecoration(decoration);
        // Must not be null, since size() is called on it below.
        ArrayList<AttachmentsBean> list = item.getAttachments();

        ArrayList<AttachmentsBean> showList = new ArrayList<>();
        int remainNum = 0;
        int size = list.size();
        // With 5 attachments showList holds the first three and remainNum is 2; with 3 or fewer,
        // showList is the same list object and remainNum stays 0.
        if (size > 3) {
            showList.add(list.get(0));
            showList.add(list.get(1));
            showList.add(list.get(2));
            remainNum = size - 3;
        } else {
            showList = list;
        }
        // A new media adapter is built on every bind from the full list, the visible part, the
        // hidden count and this row's data index.
        HomeArticleMediaAdapter adapter = new HomeArticleMediaAdapter(list, showList, remainNum, helper.getAdapterPosition() - getHeaderLayoutCount(), new HomeArticleMediaAdapter.Listener() {
            @Override
            public void onItemClick(View view, ArrayList<AttachmentsBean> list, int position, int remainNum) {
                // setTransitionName exists only from API 21, so the shared-element name is set on
                // Lollipop and later only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.setTransitionName(mContext.getResources().getString(R.string.browser_transition));
                }
                // mContext is cast to Activity, so this adapter must be hosted by an Activity
                // context.
                PictureBrowserActivity.start((Activity) mContext, view, list, position, remainNum, item.getTopicArticleCount(), item.getTopicID(), item.getId() + "", item.getTopicPic());
            }
        });
        // One attachment, or a first attachment of item type 2 or 3, takes all 3 columns;
        // otherwise each cell takes one column, so 2 plain items sit side by side.
        adapter.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (list != null && list.size() != 0) {
                    if (list.size() == 1 || list.get(0).getItemType() == 3 || list.get(0).getItemType() == 2) {
                        return 3;
                    }
                }
                return 1;
            }
        });
        // A general click from the media adapter is passed on as an item click of this adapter,
        // with rc_media as the view.
        adapter.setOnClickListener(new HomeArticleMediaAdapter.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(ArticleAdapter.this, rc_media, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });
        rc_media.setAdapter(adapter);
        // An empty attachment list hides the grid after its adapter is set.
        if (list == null || list.size() == 0) {
            rc_media.setVisibility(View.GONE);
        } else {
            rc_media.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked; "like" resets the icon, count and colour from the
        // bean, with the header count taken off to index mData.
        if (!payloads.isEmpty() && "like".equals(payloads.get(0))) {
            //点赞数变化
            ArticleBean articleBean = mData.get(position - getHeaderLayoutCount());
            ImageView iv_zan = holder.getView(R.id.iv_zan);
            TextView tv_zan = holder.getView(R.id.tv_zan);
            tv_zan.setText(articleBean.getLikeNumString());
            if (articleBean.isLike()) {
                iv_zan.setImageResource(R.mipmap.icon_like);
                tv_zan.setTextColor(mContext.getResources().getColor(R.color.red_text));
            } else {
                iv_zan.setImageResource(R.mipmap.icon_like_un);
                tv_zan.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
            }
        } else if (!payloads.isEmpty() && "share".equals(payloads.get(0))) {
            //转发数变化
            ArticleBean articleBean = mData.get(position - getHeaderLayoutCount());
            // A "share" payload updates only the share count text.
            TextView tv_share = holder.getView(R.id.tv_share);
            tv_share.setText(articleBean.getShareNumString());

        } else {
            // An empty payload list or any other payload gets the base adapter's normal binding.
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Every position passed is the adapter position minus the header count, taken when the tap
     * happens.
     */
    public interface Listener {
        void onLike(View view, ArticleBean bean, int position);

        /**
         * Unlike the other callbacks, the position comes before the bean here.
         */
        void deleteArticle(int position, ArticleBean bean);

        void onShare(View view, ArticleBean bean, int position);

        void goUser(View view, ArticleBean bean, int position);
    }

    public TopicBean getTopicBean() {
        return topicBean;
    }

    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
    }
}
