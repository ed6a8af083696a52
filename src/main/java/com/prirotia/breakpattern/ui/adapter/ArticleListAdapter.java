/*
 * Binds ArticleBean items to RecyclerView rows, registering one layout per item type (0 to 4, with
 * -1 reusing the layout of 0). convert fills the views every row shares (author, text, time, like,
 * comment, share, verify badge, delete) and then dispatches on item type to a per-type method for
 * images, video, voice or cover. Like, share and delete clicks go to the Listener with
 * header-adjusted positions, while voice and video clicks go to the base adapter's item click
 * listener. onBindViewHolder handles "like" and "share" payloads as partial updates that touch
 * only those views.
 */
package com.prirotia.breakpattern.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.browse.PictureBrowserActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.ArticleCoverBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.ui.play.AttentionVideoPlayer;
import com.prirotia.breakpattern.ui.play.music.list.ListMusicPlayer;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.user.adapter.UserHomeImageAdapter;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.breakpattern.utils.ListVideoManager;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.player.voice.bean.VoiceBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 文章布局
 */
public class ArticleListAdapter extends BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder> {


    /**
     * May be null; every click handler checks it before calling, so a null listener just makes
     * those clicks do nothing.
     */
    private Listener listener;

    /**
     * The adapter calls the like, share and delete callbacks from row clicks, passing data
     * positions with header rows already subtracted.
     */
    public interface Listener {
        void goUser(View v, ArticleBean item, int pos);

        void onLikeArticle(ArticleListAdapter adapter, LottieAnimationView lotLike, TextView tvLikeNum, ArticleBean ato, int pos);

        void onShareArticle(ArticleListAdapter adapter, View toFeed, TextView tvShare, ArticleBean item, int pos);

        void onDeleteArticle(int position, ArticleBean item);

    }

    /**
     * Only the second constructor sets these; with the first, the verify badge is never touched
     * and the delete view is made INVISIBLE.
     */
    private boolean showVerify = false, showDelete = false;

    public ArticleListAdapter(@Nullable List<ArticleBean> data, Listener listener) {
        super(data);
        addItemType(0, R.layout.item_list_article_text);
        addItemType(1, R.layout.item_list_article_image);
        addItemType(2, R.layout.item_list_article_video);
        addItemType(3, R.layout.item_list_article_voice);
        addItemType(4, R.layout.item_list_article_long);
        // Items reporting type -1 get the same layout as type 0 and are bound by convertText in
        // convert.
        addItemType(-1, R.layout.item_list_article_text);

        this.listener = listener;
    }

    /**
     * Same layout registration as the other constructor, plus the two display flags.
     */
    public ArticleListAdapter(@Nullable List<ArticleBean> data, boolean showVerify, boolean showDelete, Listener listener) {
        super(data);
        addItemType(0, R.layout.item_list_article_text);
        addItemType(1, R.layout.item_list_article_image);
        addItemType(2, R.layout.item_list_article_video);
        addItemType(3, R.layout.item_list_article_voice);
        addItemType(4, R.layout.item_list_article_long);
        addItemType(-1, R.layout.item_list_article_text);

        this.listener = listener;
        this.showVerify = showVerify;
        this.showDelete = showDelete;
    }

    /**
     * Runs on every bind of a recycled row, so each shared view is set in every branch; otherwise
     * a row would show state left over from the item it displayed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, ArticleBean item) {
        TextView tvInfo = helper.getView(R.id.tv_info);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvLikeNum = helper.getView(R.id.tv_like_num);
        TextView tvShare = helper.getView(R.id.tv_share);
        LottieAnimationView lotLike = helper.getView(R.id.lot_like);
        RelativeLayout rlLike = helper.getView(R.id.rl_like);
        TextView tvComment = helper.getView(R.id.tv_comment);

        BkHeadView ivHead = helper.getView(R.id.iv_user_head);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        TextView tvAuthorLevel = helper.getView(R.id.tv_author_level);

        View tvDelete = helper.getView(R.id.tv_delete);
        ImageView ivNotPass = helper.getView(R.id.iv_not_pass);

        // Reads getUser() three times with no null check, so every bound item needs a user.
        ivHead.setUser(item.getUser(), false);
        tvUserName.setText(item.getUser().getNickName());
        tvAuthorLevel.setText(mContext.getString(R.string.level, item.getUser().getLevel()));

        //标题 描述
        if (item.getItemType() == 4) {
            // Type 4 shows only the title as plain text; all other types show the description with
            // emoticon and topic spans.
            tvInfo.setText(item.getTitle());
        } else {
            // Clicking a topic span looks up the item's topics by display name and opens the first
            // match; with a null topic list the click does nothing.
            SimpleCommonUtils.spannableEmoticonFilter(tvInfo, item.getDescribe(), new TopicSpan.Listener() {
                @Override
                public void onClick(View view, String showName) {
                    List<TopicBean> topics = item.getTopics();
                    if (topics != null) {
                        for (TopicBean bean : topics) {
                            // Matching is by exact display name and stops at the first hit, so two
                            // topics with the same name always open the first one.
                            if (bean.getShowName().equals(showName)) {
                                TopicDetailsActivity2.start(mContext, bean.getId());
                                break;
                            }
                        }
                    }
                }
            }, item.getTopics());
        }

        //时间
        tvTime.setText(DateUtils.getMDHM(item.getCreateTime()));
        //喜欢、评论、分享
        tvLikeNum.setText(item.getLikeNumString());
        // Progress 1 shows the liked end frame without playing; resetting to 0 in the other branch
        // clears a like left by the row's previous item.
        if (item.isLike()) {
            lotLike.setProgress(1);
        } else {
            lotLike.setProgress(0);
        }
        tvComment.setText(item.getCommontNumString());

        rlLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is computed at click time, not bind time, so it stays right
                    // after inserts; with one header and layout position 3 the callback gets data
                    // index 2.
                    listener.onLikeArticle(ArticleListAdapter.this, lotLike, tvLikeNum, item, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });

        tvShare.setVisibility(View.VISIBLE);
        tvShare.setText(item.getShareNumString());
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The share view is passed both as the anchor view and as the counter view to
                    // update.
                    listener.onShareArticle(ArticleListAdapter.this, tvShare, tvShare, item, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });

        //审核未通过标识
        if (showVerify) {
            // Three states: passed hides the badge, verifying shows the verifying icon, and
            // anything else shows the not-passed icon.
            if (item.passed()) {//审核通过
                ivNotPass.setVisibility(View.GONE);
            } else if (item.isVerifying()) {//审核中
                ivNotPass.setImageResource(R.mipmap.icon_verifying);
                ivNotPass.setVisibility(View.VISIBLE);
            } else {
                ivNotPass.setImageResource(R.mipmap.icon_no_pass);
                ivNotPass.setVisibility(View.VISIBLE);
            }
        }


        // 显示删除
        if (showDelete) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Uses getAdapterPosition, unlike the like, share and click handlers,
                        // which use getLayoutPosition.
                        listener.onDeleteArticle(helper.getAdapterPosition() - getHeaderLayoutCount(), item);
                    }
                    // After the delete callback, stops list playback of the deleted item's first
                    // attachment, keyed by its full URL for type 3 and its play URL for type 2;
                    // this branches on getType, not getItemType.
                    if (item.getType() == 3 && item.getAttachments() != null && item.getAttachments().size() != 0) {
                        ListAudioManager.getInstance().stopByDelete(item.getAttachments().get(0).getFullUrl());
                    } else if (item.getType() == 2 && item.getAttachments() != null && item.getAttachments().size() != 0) {
                        ListVideoManager.getInstance().stopByDelete(item.getAttachments().get(0).getPlayUrl());
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            tvDelete.setVisibility(View.INVISIBLE);
        }
        //每个类型item的显示
        if (item.getItemType() == 0) {
            convertText(helper, item);
        } else if (item.getItemType() == 1) {
            convertImage(helper, item);
        } else if (item.getItemType() == 2) {
            convertVideo(helper, item);
        } else if (item.getItemType() == 3) {
            convertVoice(helper, item);
        } else if (item.getItemType() == 4) {
            convertLong(helper, item);
        } else if (item.getItemType() == -1) {
            convertText(helper, item);
        }
    }

    /**
     * Type 0 and -1 rows need nothing beyond the shared views that convert already set.
     */
    public void convertText(BaseViewHolder helper, ArticleBean item) {

    }

    /**
     * Chooses by attachment count: more than one shows a 3-column grid, exactly one shows a single
     * center-cropped image, and zero or a null list hides both views.
     */
    public void convertImage(BaseViewHolder helper, ArticleBean item) {

        RecyclerView rcImage = helper.getView(R.id.rc_image);
        ImageView ivImage = helper.getView(R.id.iv_image);

        if (item.getAttachments() != null && item.getAttachments().size() > 1) {
            rcImage.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            // A recycled row keeps its grid, so the layout manager is created only the first time.
            if (rcImage.getLayoutManager() == null) {
                rcImage.setLayoutManager(new GridLayoutManager(mContext, 3));
            }
            // A reused inner adapter gets the new bean and data swapped in instead of being
            // replaced, so its click listener stays attached.
            if (rcImage.getAdapter() instanceof UserHomeImageAdapter) {
                UserHomeImageAdapter adapter = (UserHomeImageAdapter) rcImage.getAdapter();
                adapter.setArticleBean(item);
                adapter.setNewData(item.getAttachments(), 0);
            } else {
                UserHomeImageAdapter adapter = new UserHomeImageAdapter(item.getAttachments(), item, 0);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        //点击图片
                        UserHomeImageAdapter imageAdapter = (UserHomeImageAdapter) adapter;
                        // The bean is read from the inner adapter, not captured from item, because
                        // the adapter is reused across binds and a captured item would open the
                        // article first bound to this row.
                        ArticleBean articleBean = imageAdapter.getArticleBean();
                        // Casts mContext to Activity, so this adapter must be built with an
                        // Activity context.
                        PictureBrowserActivity.start((Activity) mContext, view, articleBean.getAttachments(),
                                position, articleBean.getTopicArticleCount(),
                                articleBean.getTopicID(), "" + articleBean.getId(), articleBean.getTopicPic());
                    }
                });
                rcImage.setAdapter(adapter);
            }
        } else if (item.getAttachments() != null && item.getAttachments().size() == 1) {
            rcImage.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            GlideApp.with(mContext)
                    .load(item.getAttachments().get(0).getFullUrl())
                    .centerCrop()
                    .error(R.drawable.default_cover_text)
                    .into(ivImage);
        } else {
            rcImage.setVisibility(View.GONE);
            ivImage.setVisibility(View.GONE);
        }

        // Set in all three cases and always opens the browser at index 0; it only fires when the
        // single image is visible.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击图片
                PictureBrowserActivity.start((Activity) mContext, v, item.getAttachments(),
                        0, item.getTopicArticleCount(),
                        item.getTopicID(), "" + item.getId(), item.getTopicPic());
            }
        });

    }

    /**
     * Sets up the list player from the first attachment's URL and play time, adding the first
     * cover's URL as the head image when there is one.
     */
    public void convertVoice(BaseViewHolder helper, ArticleBean item) {
        ListMusicPlayer mMusicPlayer = helper.getView(R.id.music_player);

        // With no attachments the player is set up empty and keeps its click listener.
        if (item.getAttachments() != null && item.getAttachments().size() != 0) {
            AttachmentsBean bean = item.getAttachments().get(0);
            if (bean != null) {
                VoiceBean voiceBean = new VoiceBean(bean.getFullUrl(), bean.getPlayTime());
                if (item.getCovers() != null && item.getCovers().size() != 0) {
                    ArticleCoverBean coverBean = item.getCovers().get(0);
                    voiceBean.headUrl = coverBean.getFullUrl();
                }
                mMusicPlayer.setUp(voiceBean);
            } else {
                // A null first attachment still sets up an empty VoiceBean, so the player drops
                // the previous row's audio.
                mMusicPlayer.setUp(new VoiceBean(null, 0));
            }

            // Routes the tap through the base adapter's item click listener, with the player as
            // the clicked view and a header-adjusted position.
            mMusicPlayer.setClickListener(new ListMusicPlayer.ClickListener() {
                @Override
                public void onClick(ListMusicPlayer musicPlayer) {
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(ArticleListAdapter.this, musicPlayer, helper.getLayoutPosition() - getHeaderLayoutCount());
                    }
                }
            });
        } else {
            mMusicPlayer.setUp(new VoiceBean(null, 0));
        }
    }

    /**
     * Resets the player to 16:9 on every bind, because a recycled row may still carry the ratio
     * the previous video applied through the size listener below.
     */
    public void convertVideo(BaseViewHolder helper, ArticleBean item) {
        ConstraintLayout root_layout = helper.getView(R.id.root_layout);
        AttentionVideoPlayer videoPlayer = helper.getView(R.id.video_player);

        ConstraintSet defaultSet = new ConstraintSet();
        defaultSet.clone(root_layout);
        defaultSet.setDimensionRatio(R.id.video_player, "16:9");
        defaultSet.applyTo(root_layout);

        videoPlayer.setOnSizeChangeListener(new AttentionVideoPlayer.OnSizeChangeListener() {
            @Override
            public void onSizeChange(int videoWidth, int videoHeight, String ratio) {
                if (!"16:9".equals(ratio)) { //AttentionVideoPlayer默认就是16:9，不需要修改
                    //修改ConstraintLayout的DimensionRatio
                    ConstraintSet set = new ConstraintSet();
                    set.clone(root_layout);
                    // The ratio string reported by the player is applied directly as the player's
                    // ConstraintLayout dimension ratio.
                    set.setDimensionRatio(R.id.video_player, ratio);
                    set.applyTo(root_layout);
                }
            }
        });

        if (item.getAttachments() != null && item.getAttachments().size() != 0) {
            videoPlayer.setVideo(item.getAttachments().get(0));
        }
        videoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    // Video taps take the same path as voice taps: the base adapter's item click
                    // listener with a header-adjusted position.
                    getOnItemClickListener().onItemClick(ArticleListAdapter.this, v, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    /**
     * Loads the first cover, or the default cover drawable when there is none, with the same
     * centerCrop(5) option in both branches.
     */
    public void convertLong(BaseViewHolder helper, ArticleBean item) {
        ImageView ivImage = helper.getView(R.id.iv_image);

        if (item.getCovers() != null && item.getCovers().size() != 0) {
            GlideApp.with(mContext)
                    .load(item.getCovers().get(0).getFullUrl())
                    .centerCrop(5)
                    .error(R.drawable.default_cover_text)
                    .into(ivImage);
        } else {
            GlideApp.with(mContext)
                    .load(R.drawable.default_cover_text)
                    .centerCrop(5)
                    .into(ivImage);
        }
    }

    /**
     * Only the first payload is checked, and position minus the header count indexes the data
     * list; any other payload or an empty list falls through to a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && "like".equals(payloads.get(0))) {
            ArticleBean ato = getData().get(position - getHeaderLayoutCount());
            LottieAnimationView lotLike = holder.getView(R.id.lot_like);

            TextView tvLikeNum = holder.getView(R.id.tv_like_num);
            tvLikeNum.setText(ato.getLikeNumString());

            if (ato.isLike()) {
                // A liked partial update plays the Lottie animation as feedback, whereas a full
                // bind in convert jumps straight to progress 1.
                lotLike.playAnimation();
            } else {
                lotLike.setProgress(0);
            }

        } else if (!payloads.isEmpty() && "share".equals(payloads.get(0))) {
            ArticleBean ato = getData().get(position - getHeaderLayoutCount());
            TextView tvShare = holder.getView(R.id.tv_share);
            tvShare.setText(ato.getShareNumString());
        } else {
            // Full bind, which ends in convert.
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
