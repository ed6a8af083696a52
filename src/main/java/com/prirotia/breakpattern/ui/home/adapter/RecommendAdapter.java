/*
 * Binds home-feed rows to view holders and lets one article row at a time swap its cover for a
 * larger inline preview panel. Three item types are registered: a tappable refresh mark (100), an
 * article cover (1) and an ad slot (2). The expanded row is the data index stored by
 * updateHasPreView, matched against adapter position minus header count, and only when the item
 * reports isPreview. getPreViewByArticleType then inflates a text, image, video or voice panel
 * into the row's pre_view container, which is remembered in currPreView. Partial refreshes arrive
 * as string payloads that rebind just one piece of a row, and every user action is forwarded to a
 * single optional Listener.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.common.browse.HomePreImageActivity;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.entity.home.BdAdBean;
import com.prirotia.breakpattern.entity.home.HomeNorm;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.play.ListPreviewPlayer;
import com.prirotia.breakpattern.ui.play.listener.PreVideoListener;
import com.prirotia.breakpattern.ui.play.music.home.HomeMusicListener;
import com.prirotia.breakpattern.ui.play.music.home.HomeMusicModel;
import com.prirotia.breakpattern.ui.play.music.home.HomeMusicPlayer;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.HomePreFooter;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.prirotia.breakpattern.widget.adapter.BkBaseMultiItemAdapter;
import com.prirotia.breakpattern.widget.homecover.HomeCoverView;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * Item types come from HomeNorm.getItemType; type 101 and any other unlisted type fall through
 * convert without binding anything.
 */
public class RecommendAdapter extends BkBaseMultiItemAdapter<HomeNorm, HomeViewHolder> {

    /**
     * Receives every click, follow, ad and player event; each call site checks it for null, so an
     * unset listener just makes those taps do nothing.
     */
    private Listener listener;

    private int unit; //每个布局的占宽度
    /**
     * Being an int field it starts at 0, so until updateHasPreView is called, the first data row
     * can expand if its item is a preview.
     */
    private int previewIndex; //展示预览布局的脚标
    private View currPreView; //列表中展示预览的布局

    /**
     * Passed unchanged to HomeCoverView.setData; the adapter itself never branches on it.
     */
    private int flag = 0;

    public RecommendAdapter(@Nullable List<HomeNorm> data, int flag) {
        super(data);
        addItemType(100, R.layout.item_home_mark);
        addItemType(1, R.layout.item_home_test);
        addItemType(2, R.layout.item_home_bd_ad);
        this.flag = flag;
        // Quarter of the screen width after subtracting 15dp. Example: 1080 px width and 45 px for
        // 15dp gives (1080 - 45) / 4 = 258.75, truncated to 258, so a preview width of unit * 4 is
        // 1032 px.
        unit = (int) ((ConvertUtils.getScreenWidth(BkApplication.getAppContext()) - ConvertUtils.dip2px(15)) / 4f);
    }

    /**
     * Full bind path, reached through super.onBindViewHolder when no recognised payload is
     * present; it resets all preview state so a reused holder never keeps another item's panel.
     */
    @Override
    protected void convert(HomeViewHolder helper, HomeNorm item) {

        int type = item.getItemType();
        if (type == 1) {
            if (item instanceof ArticlesEntity) {
                // Rows for the user's own articles are pinned with setIsRecyclable(false), others
                // released; the flag is set on every bind because holders move between items.
                if (((ArticlesEntity) item).isMyself()) {
                    helper.setIsRecyclable(false);
                } else {
                    helper.setIsRecyclable(true);
                }
            }
            HomeCoverView view = helper.getView(R.id.cover);
            ViewGroup preViewLayout = helper.getView(R.id.pre_view);
            view.setData(item, helper.getAdapterPosition(), flag);
            // Adapter positions include header rows, so the header count is subtracted before
            // comparing with previewIndex. Example: one header and previewIndex 3 means adapter
            // position 4 expands.
            if (item.isPreview() && (helper.getAdapterPosition() - getHeaderLayoutCount()) == previewIndex) {
                // The cast assumes that any item reporting isPreview is an ArticlesEntity.
                ArticlesEntity entity = (ArticlesEntity) item;
                // Stores half the cover's width and height, a centre local to the cover, whereas
                // the "preview" payload stores screen coordinates. Example: a 258 x 300 cover
                // gives (129, 150).
                helper.oldCX = (view.getRight() - view.getLeft()) / 2;
                helper.oldCY = (view.getBottom() - view.getTop()) / 2;
                view.setVisibility(View.GONE);
                helper.showPre = true;
                // Layout params can be null before the container is attached, so the width is
                // widened only when they exist.
                if (preViewLayout.getLayoutParams() != null) {
                    preViewLayout.getLayoutParams().width = unit * 4;
                }
                // The old panel is dropped first so the container holds at most one panel; the
                // following addView requests the layout that removeAllViewsInLayout skips.
                preViewLayout.removeAllViewsInLayout();
                View newPreView = getPreViewByArticleType(mContext, view, entity, helper.getAdapterPosition() - getHeaderLayoutCount());
                // The entity keeps a reference to its live panel; every non-preview path sets it
                // back to null.
                entity.setPreLayout(newPreView);
                preViewLayout.addView(newPreView);
                currPreView = preViewLayout;
            } else {
                // Collapses the row: cover shown, container hidden and emptied, stored centre and
                // showPre cleared.
                if (item instanceof ArticlesEntity) {
                    ((ArticlesEntity) item).setPreLayout(null);
                }
                view.setVisibility(View.VISIBLE);
                preViewLayout.setVisibility(View.GONE);
                helper.oldCX = 0;
                helper.oldCY = 0;
                helper.showPre = false;
                preViewLayout.removeAllViewsInLayout();
            }

            // The index is read when the click happens, not when bound, so it follows later
            // insertions; a removed row reports -1 from getAdapterPosition, making the index
            // negative.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onInfoItemClick(RecommendAdapter.this, view, helper.getAdapterPosition() - getHeaderLayoutCount());
                    }
                }
            });


        } else if (type == 100) {
            LinearLayout llMark = helper.getView(R.id.ll_mark);
            llMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickFroRefresh();
                    }
                }
            });
        } else if (type == 101) {


        } else if (type == 2) {
            // Ad rows are never recycled, and the listener is asked to fill the container on each
            // bind; nothing is shown if no listener is set.
            helper.setIsRecyclable(false);
            FrameLayout mAdContainer = helper.getView(R.id.ad_root_view);
            if (listener != null) {
                listener.showBdAd((BdAdBean) item, helper.getAdapterPosition() - getHeaderLayoutCount(), mAdContainer);
            }
        }

    }

    /**
     * Each payload branch compares only the first payload, except "upload_finish", which is
     * matched anywhere in the list. Example: payloads ["progress", "upload_finish"] skip the
     * earlier branches, hit the "upload_finish" test and never reach the "progress" branch. Empty
     * or unrecognised payloads fall through to a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && "change".equals(payloads.get(0))) {
            HomeCoverView view = holder.getView(R.id.cover);
            // Takes the first cover's URL, so the item must be an article with at least one cover
            // entry.
            view.updateImage(((ArticlesEntity) mData.get(position - getHeaderLayoutCount())).getArticleCover().get(0).getUrl());
        } else if (!payloads.isEmpty() && "preview".equals(payloads.get(0))) {
            HomeCoverView view = holder.getView(R.id.cover);
            ViewGroup preViewLayout = holder.getView(R.id.pre_view);
            // The item is looked up by data index, the binding position minus header rows.
            HomeNorm item = mData.get(position - getHeaderLayoutCount());
            if (item.isPreview()) {
                currPreView = preViewLayout;
                // Records the cover centre in screen coordinates. Example: a cover at (20, 400)
                // sized 258 x 300 gives (149, 550).
                int[] locations = new int[2];
                view.getLocationOnScreen(locations);
                holder.oldCX = locations[0] + view.getWidth() / 2;
                holder.oldCY = locations[1] + view.getHeight() / 2;
                holder.showPre = true;
                view.setVisibility(View.GONE);
                if (preViewLayout.getLayoutParams() != null) {
                    preViewLayout.getLayoutParams().width = unit * 4;
                }
                preViewLayout.removeAllViewsInLayout();
                View newPreView = getPreViewByArticleType(mContext, view, (ArticlesEntity) item, holder.getAdapterPosition() - getHeaderLayoutCount());
                ((ArticlesEntity) item).setPreLayout(newPreView);
                preViewLayout.addView(newPreView);
            } else {
                if (item instanceof ArticlesEntity) {
                    ((ArticlesEntity) item).setPreLayout(null);
                }
                // Collapses the row just like convert's non-preview branch, guarded in case the
                // holder has no cover view.
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    preViewLayout.setVisibility(View.GONE);
                    holder.oldCX = 0;
                    holder.oldCY = 0;
                    holder.showPre = false;
                    preViewLayout.removeAllViewsInLayout();
                }
            }
        } else if (!payloads.isEmpty() && "preview_to_common".equals(payloads.get(0))) {
            HomeCoverView view = holder.getView(R.id.cover);
            FrameLayout preViewLayout = holder.getView(R.id.pre_view);

            // Only visibility is switched here; the inflated panel stays inside the container and
            // showPre is left as it was.
            if (preViewLayout.getVisibility() == View.VISIBLE || view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                preViewLayout.setVisibility(View.GONE);
            }
            currPreView = null;
        } else if (!payloads.isEmpty() && "concern".equals(payloads.get(0))) {
            FrameLayout preViewLayout = holder.getView(R.id.pre_view);
            // The follow button is searched inside the current panel, so it is null when the
            // container holds no panel with that id and the payload is ignored.
            AttentionView view = preViewLayout.findViewById(R.id.tv_attention);
            if (view != null) {
                ArticlesEntity entity = (ArticlesEntity) mData.get(position - getHeaderLayoutCount());
                UserBean userBean = entity.getUser();
                if (userBean != null) {
                    // A followed user plays the follow animation; otherwise the button jumps
                    // straight to its unfollowed frame without animating.
                    if (userBean.isConcern()) {
                        view.playAnimation();
                    } else {
                        view.setProgress(0f);
                    }
                }
            }
        }
        else if (!payloads.isEmpty() && "upload".equals(payloads.get(0))) {
            // Reapplies the own-article recycling rule, since upload payloads can reach a holder
            // last bound to another item.
            ArticlesEntity entity = (ArticlesEntity) mData.get(position - getHeaderLayoutCount());
            if (entity.isMyself()) {
                holder.setIsRecyclable(false);
            } else {
                holder.setIsRecyclable(true);
            }
            HomeCoverView view = holder.getView(R.id.cover);
            // Lets the cover redraw from the article's upload state, using the data index.
            view.setArticlesByUpload(entity, position - getHeaderLayoutCount());

        } else if (!payloads.isEmpty() && payloads.contains("upload_finish")){
            ArticlesEntity entity = (ArticlesEntity) mData.get(position - getHeaderLayoutCount());
            if (entity.isMyself()) {
                holder.setIsRecyclable(false);
            } else {
                holder.setIsRecyclable(true);
            }
            HomeCoverView view = holder.getView(R.id.cover);
            view.setData(entity,position,flag);

            // 放大 - 缩小 - 还原
            ScaleAnimation sa1 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa1.setDuration(300);
            sa1.setInterpolator(new LinearInterpolator());

            ScaleAnimation sa2 = new ScaleAnimation(1.2f, 0.8f, 1.2f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa2.setDuration(300);
            sa2.setStartOffset(300);
            sa2.setInterpolator(new LinearInterpolator());

            ScaleAnimation sa3 = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa3.setDuration(300);
            sa3.setStartOffset(600);
            sa3.setInterpolator(new LinearInterpolator());

            // false keeps each child's own linear interpolator instead of one shared by the set.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(sa1);
            set.addAnimation(sa2);
            set.addAnimation(sa3);

            // The animation runs on the whole row view, not only on the cover.
            holder.itemView.startAnimation(set);


        }
        else if (!payloads.isEmpty() && "progress".equals(payloads.get(0))) {
            ArticlesEntity entity = (ArticlesEntity) mData.get(position - getHeaderLayoutCount());
            if (entity.isMyself()) {
                holder.setIsRecyclable(false);
            } else {
                holder.setIsRecyclable(true);
            }
            // Logs whether the article is the user's own before the progress value is pushed to
            // the cover.
            Debuger.printfError("进度","是否是自定义=="+entity.isMyself());
            HomeCoverView view = holder.getView(R.id.cover);
            view.updateProgress(entity.getProgress());

        } else {
            // Unrecognised or empty payloads take the library's full bind, which ends in convert.
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnItemClickListener(@Nullable BaseQuickAdapter.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    /**
     * Chooses the panel from the attachments and type: with no attachments the text panel is used
     * whatever the type; otherwise 1 gives image, 2 video, 3 voice and anything else text.
     * Example: type 2 with an empty attachment list still yields the text panel.
     */
    public View getPreViewByArticleType(Context mContext, HomeCoverView coverView, final ArticlesEntity entity, int position) {
        View view;
        if (entity.getArticleAttachment() == null || entity.getArticleAttachment().size() == 0) {
            view = getTextPreView(mContext, entity, position);
        } else if (entity.getType() == 1) {
            view = getImagePreView(mContext, entity, position);
        } else if (entity.getType() == 2) {
            view = getVideoPreView(mContext, coverView, entity, position);
        } else if (entity.getType() == 3) {
            view = getVoicePreView(mContext, entity, position);
        } else {
            view = getTextPreView(mContext, entity, position);
        }
        return view;
    }

    private View getImagePreView(Context mContext, final ArticlesEntity entity, int position) {
        // Inflated with a null parent, so the XML root's layout_ attributes are ignored until the
        // view is added to pre_view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_pre_image, null);
        View preStay = view.findViewById(R.id.pre_stay);
        TextView tvInfo = view.findViewById(R.id.tv_info);
        BkHeadView ivHead = view.findViewById(R.id.iv_image_head);
        TextView tvName = view.findViewById(R.id.tv_image_name);
        AttentionView mAttention = view.findViewById(R.id.tv_attention);
        UserBean userBean = entity.getUser();
        if (userBean != null) {
            // Avatar, title, decoration, nickname and follow state are filled only when the
            // article has a user; otherwise those views keep their layout defaults.
            ivHead.setBorderColor(entity.getUser().getGender().getSexColor());
            ivHead.setTitle(userBean.getTitle());
            ivHead.setHeadUrl(userBean.getAvatar());
            ivHead.setDecorationUrl(userBean.getAvatarDecoration());
            ivHead.setUserId(userBean.getId());
            tvName.setText(userBean.getNickName());
            // setProgress jumps the follow button to its final frame without animating, matching
            // the current state.
            if (userBean.isConcern()) {
                mAttention.setProgress(1f);
            } else {
                mAttention.setProgress(0f);
            }
        }
        // Posted to run after the first layout, then fixes preStay's measured pixel size into its
        // layout params so later content cannot resize it; nothing is fixed if it measured 0 high.
        preStay.post(new Runnable() {
            @Override
            public void run() {
                if (preStay != null && preStay.getLayoutParams()!=null){
                    if (preStay.getHeight()>0){
                        preStay.getLayoutParams().height=preStay.getHeight();
                        preStay.getLayoutParams().width=preStay.getWidth();
                    }
                }
            }
        });

        HorizontalSmoothRefreshLayout mRefreshView = view.findViewById(R.id.mRefreshView);
        RecyclerView mRecyclerView = view.findViewById(R.id.mRecyclerView);

        tvInfo.setOnTouchListener(new LinkMovementMethodOverride());
        // Tapping a topic span compares the tag with each topic's show name and opens the first
        // match; with no match nothing happens.
        SimpleCommonUtils.spannableEmoticonFilter(tvInfo, entity.getDescribe(), new TopicSpan.Listener() {
            @Override
            public void onClick(View widget, String tag) {
                List<TopicBean> mTopicList = entity.getTopics();
                for (TopicBean topicBean : mTopicList) {
                    if (topicBean.getShowName().equals(tag)) {
                        TopicDetailsActivity2.start(RecommendAdapter.this.mContext, topicBean.getId());
                        break;
                    }
                }
            }
        }, entity.getTopics());

        // Dragging the horizontal layout past its end shows this footer and fires onLoadingMore,
        // which opens the article details; pulling the other way does nothing.
        HomePreFooter mFooter = new HomePreFooter(mContext);
        mFooter.setDragString("滑动查看图文详情");
        mFooter.setReleaseString("释放查看图文详情");
        mFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mRefreshView.setFooterView(mFooter);
        mRefreshView.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
                if (listener != null) {
                    listener.goArticleDetails(RecommendAdapter.this, position, view);
                }
            }

            @Override
            public void onRefreshing() {
            }
        });
        // A horizontal strip of the attachment images with nested scrolling turned off.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        PreViewImageAdapter mImageAdapter = new PreViewImageAdapter(entity.getArticleAttachment(), new PreViewImageAdapter.Listener() {
            @Override
            public void onImageClick(View view, Bitmap bitmap, int index) {
                // Opens the image viewer from the tapped image view at its index; the adapter's
                // context must be an Activity.
                HomePreImageActivity.start((Activity) RecommendAdapter.this.mContext, view, index, entity);
            }
        });
        mRecyclerView.setAdapter(mImageAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Tapping anywhere else on the panel also opens the details, passing the panel itself.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goArticleDetails(RecommendAdapter.this, position, view);
                }
            }
        });

        mAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.concernUser(RecommendAdapter.this, position, entity);
                }
            }
        });

        // The avatar and the nickname both open the same user target.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goUser(RecommendAdapter.this, position, entity);
                }
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goUser(RecommendAdapter.this, position, entity);
                }
            }
        });
        return view;
    }


    private View getVideoPreView(Context mContext, HomeCoverView coverView, final ArticlesEntity entity, int position) {
        // Inflated without a parent, like the other panels; the player is tagged with
        // R.string.home_pre_video under that same resource id.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_pre_video, null);
        ListPreviewPlayer mPlayer = view.findViewById(R.id.m_video_player);
        mPlayer.setTag(R.string.home_pre_video, R.string.home_pre_video);
        // The player gets null instead of an attachment when there is none or when the first one
        // has no play URLs.
        if (entity.getArticleAttachment() == null || entity.getArticleAttachment().size() == 0 ||
                entity.getArticleAttachment().get(0).getPlayUrls() == null || entity.getArticleAttachment().get(0).getPlayUrls().size() == 0) {
            mPlayer.setVideo(null, entity.getArticleId());
        } else {
            mPlayer.setVideo(entity.getArticleAttachment().get(0), entity.getArticleId());
        }

        mPlayer.setPreVideoListener(new PreVideoListener() {
            @Override
            public void goMoreDetails() {
                if (listener != null) {
                    // Passes both the player and the hidden cover to the listener.
                    listener.goArticleDetails(RecommendAdapter.this, position, mPlayer, coverView);
                }
            }

            @Override
            public void onShare() {
                new ShareExpandWindow2((Activity) RecommendAdapter.this.mContext, entity, ExpandModel.getNoDeleteModes()).show();
            }

            @Override
            public boolean onClickPlayer(ListPreviewPlayer player) {
                if (player.isPlaying() || player.isPaused()) {
                    if (listener != null) {
                        listener.goArticleDetails(RecommendAdapter.this, position, player, coverView);
                        return true;
                    }
                }
                return false;
            }
        });

        mPlayer.setListener(new ListPreviewPlayer.Listener() {
            // Starts playback 500 ms after the player is attached, and only if this row is still
            // the preview row, so a row that lost its preview during the delay stays silent.
            @Override
            public void onAttachedToWindow() {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayer != null && previewIndex == position) {
                            mPlayer.startPlayer();
                        }
                    }
                }, 500);
            }
        });
        return view;
    }


    private View getVoicePreView(final Context mContext, final ArticlesEntity entity, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_pre_voice, null);
        HomeMusicPlayer musicPlayer = view.findViewById(R.id.home_music_player);
        // Same size-freezing step as the image panel, applied to the music player after its first
        // layout.
        musicPlayer.post(new Runnable() {
            @Override
            public void run() {
                if (musicPlayer != null && musicPlayer.getLayoutParams()!=null){
                    if (musicPlayer.getHeight()>0){
                        musicPlayer.getLayoutParams().height=musicPlayer.getHeight();
                        musicPlayer.getLayoutParams().width=musicPlayer.getWidth();
                    }
                }
            }
        });
        musicPlayer.setMusicModel(entity);
        // Tapping the player opens the article details with the whole panel as the shared view.
        musicPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goArticleDetails(RecommendAdapter.this, position, view);
                }
            }
        });
        // Show and hide events are ignored; only closing and tapping the player are acted on.
        musicPlayer.setMusicListener(new HomeMusicListener() {
            @Override
            public void onShowToWindow(HomeMusicPlayer homeMusicPlayer) {

            }

            @Override
            public void onHideToWindow(HomeMusicPlayer homeMusicPlayer) {

            }

            @Override
            public void onClosePlayer(HomeMusicPlayer homeMusicPlayer) {
                if (listener != null) {
                    listener.onCloseMusicPlayer(RecommendAdapter.this, position, entity, homeMusicPlayer);
                }
            }

            @Override
            public void onClickPlayer(HomeMusicPlayer homeMusicPlayer, HomeMusicModel playingMusicModel) {
                // Opens the voice article screen from the player view, passing its custom id and
                // the player's current progress; the context must be an Activity.
                BaseArticleActivity.startVoiceActivityByAnim((Activity) mContext, homeMusicPlayer, playingMusicModel.getCustomId(), 3, 0, true, homeMusicPlayer.getCurrProgress());
            }
        });
        return view;
    }

    /**
     * Same author header, topic spans, follow button and drag-to-details footer as the image
     * panel, but with no image strip, no size freezing and the footer's default text size.
     */
    private View getTextPreView(Context mContext, final ArticlesEntity entity, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_pre_text, null);
        TextView tvInfo = view.findViewById(R.id.tv_info);
        BkHeadView ivHead = view.findViewById(R.id.iv_image_head);
        TextView tvName = view.findViewById(R.id.tv_image_name);
        AttentionView mAttention = view.findViewById(R.id.tv_attention);
        UserBean userBean = entity.getUser();
        if (userBean != null) {
            ivHead.setBorderColor(entity.getUser().getGender().getSexColor());
            ivHead.setTitle(userBean.getTitle());
            ivHead.setHeadUrl(userBean.getAvatar());
            ivHead.setDecorationUrl(userBean.getAvatarDecoration());
            ivHead.setUserId(userBean.getId());
            tvName.setText(userBean.getNickName());
            if (userBean.isConcern()) {
                mAttention.setProgress(1f);
            } else {
                mAttention.setProgress(0f);
            }
        }
        HorizontalSmoothRefreshLayout mRefreshView = view.findViewById(R.id.mRefreshView);
        tvInfo.setOnTouchListener(new LinkMovementMethodOverride());
        SimpleCommonUtils.spannableEmoticonFilter(tvInfo, entity.getDescribe(), new TopicSpan.Listener() {
            @Override
            public void onClick(View widget, String tag) {
                List<TopicBean> mTopicList = entity.getTopics();
                for (TopicBean topicBean : mTopicList) {
                    if (topicBean.getShowName().equals(tag)) {
                        TopicDetailsActivity2.start(RecommendAdapter.this.mContext, topicBean.getId());
                        break;
                    }
                }
            }
        }, entity.getTopics());

        HomePreFooter mFooter = new HomePreFooter(mContext);
        mFooter.setDragString("滑动查看详情");
        mFooter.setReleaseString("释放查看详情");
        mRefreshView.setFooterView(mFooter);
        mRefreshView.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
                if (listener != null) {
                    listener.goArticleDetails(RecommendAdapter.this, position, view);
                }
            }

            @Override
            public void onRefreshing() {
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goUser(RecommendAdapter.this, position, entity);
                }
            }
        });
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goUser(RecommendAdapter.this, position, entity);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goArticleDetails(RecommendAdapter.this, position, view);
                }
            }
        });

        mAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.concernUser(RecommendAdapter.this, position, entity);
                }
            }
        });
        return view;
    }


    /**
     * Clears currPreView before notifying so the next bind decides afresh which row expands. Any
     * exception from the notify is logged and swallowed, so a refused update is simply skipped.
     */
    public void myNotifyItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {

        currPreView = null;
        try {
            super.notifyItemRangeChanged(positionStart, itemCount, payload);
        } catch (Exception ex) {
            Debuger.printfError("loadMoreComplete: error ==" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Returns the expanded row's pre_view container, not the inflated panel; it is null until a
     * row expands or after a clear.
     */
    public View getCurrPreView() {
        return currPreView;
    }

    /**
     * Only stores the index; the rows change on their next bind or "preview" payload, not here.
     */
    public void updateHasPreView(int index) {
        this.previewIndex = index;
    }


    @Override
    public void loadMoreComplete() {
        try {
            super.loadMoreComplete();
        } catch (Exception ex) {
            Debuger.printfError("loadMoreComplete: error ==" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Implemented by the screen that owns the list; every index it receives is a data index,
     * already shifted past header rows.
     */
    public interface Listener {
        /**
         * The varargs carry either the tapped panel, or the video player followed by its cover
         * view.
         */
        void goArticleDetails(RecommendAdapter adapter, int index, View... views);

        void concernUser(RecommendAdapter adapter, int index, ArticlesEntity entity);

        void goUser(RecommendAdapter adapter, int index, ArticlesEntity entity);

        void onInfoItemClick(RecommendAdapter adapter, HomeCoverView view, int index);

        /**
         * Called on each bind of an ad row with an empty container for the listener to fill.
         */
        void showBdAd(BdAdBean bdAdBean, int index, FrameLayout adContainer);

        /**
         * Fired when the voice panel's player is closed, with the player so the receiver can act
         * on it.
         */
        void onCloseMusicPlayer(RecommendAdapter adapter, int index, ArticlesEntity entity, HomeMusicPlayer homeMusicPlayer);

        void onClickFroRefresh();
    }

}
