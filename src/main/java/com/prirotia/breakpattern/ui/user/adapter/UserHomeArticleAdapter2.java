/*
 * Multi-type adapter for a user's article list. It registers a layout per item type (0 text, 1
 * image, 2 video, 3 voice, 4 long article, -1 falls back to the text layout). convert binds the
 * shared parts — body text, time, like state and count, comment count — and then dispatches to a
 * per-type method. Like taps go to the Listener together with the animation and count views, so
 * the caller can update them. Video and voice taps go through the adapter's standard item click
 * listener. Image and long-article rows host a UserHomeImageAdapter in a three-column grid that is
 * reused across rebinds with its article swapped. Image taps open PictureBrowserActivity with the
 * article's full attachment list.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.browse.PictureBrowserActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.ui.play.AttentionVideoPlayer;
import com.prirotia.breakpattern.ui.play.music.list.ListMusicPlayer;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.player.voice.bean.VoiceBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserHomeArticleAdapter2 extends BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder> {

    /**
     * May be null; the like handler checks it before calling.
     */
    private Listener listener;

    public UserHomeArticleAdapter2(@Nullable List<ArticleBean> data, Listener listener) {
        super(data);

        addItemType(0, R.layout.item_user_home_text);
        addItemType(1, R.layout.item_user_home_image);
        addItemType(2, R.layout.item_user_home_video);
        addItemType(3, R.layout.item_user_home_voice);
        addItemType(4, R.layout.item_user_home_long);

        // Type -1 reuses the plain text layout and binding, so rows of this type show only the
        // shared fields.
        addItemType(-1, R.layout.item_user_home_text);

        this.listener = listener;

    }


    @Override
    protected void convert(final BaseViewHolder helper, final ArticleBean item) {
        TextView tv_info = helper.getView(R.id.tv_info);
        TextView tv_time = helper.getView(R.id.tv_time);
        final TextView tvLikeNum = helper.getView(R.id.tv_like_num);
        final LottieAnimationView lotLike = helper.getView(R.id.lot_like);
        RelativeLayout likeLayout = helper.getView(R.id.rl_like);
        TextView tv_comment = helper.getView(R.id.tv_comment);

        // 内容
        if (item.getItemType() == 4){
            tv_info.setText(item.getTitle());
        }else {
            // Topic names are matched against the article's own topic list to turn a tapped span
            // into a topic id.
            SimpleCommonUtils.spannableEmoticonFilter(tv_info, item.getDescribe(), new TopicSpan.Listener() {

                /**
                 * 点击话题
                 */
                @Override
                public void onClick(View view, String showName) {
                    List<TopicBean> topics = item.getTopics();
                    if (topics != null){
                        for (TopicBean topic : topics) {
                            // The first topic whose showName matches opens its detail page; no
                            // match, or a null topic list, does nothing.
                            if (topic.getShowName().equals(showName)){
                                TopicDetailsActivity2.start(mContext, topic.getId());
                                return;
                            }
                        }
                    }
                }
            }, item.getTopics());
        }

        // 时间
        tv_time.setText(DateUtils.getMDHM(item.getCreateTime()));

        // 点赞
        tvLikeNum.setText(item.getLikeNumString());
        // Sets the Lottie animation straight to its end or start frame, so a recycled row shows
        // the right like state without playing the animation.
        if (item.isLike()){
            lotLike.setProgress(1.0f);
        }else {
            lotLike.setProgress(0.0f);
        }


        // 评论
        tv_comment.setText(item.getCommontNumString());

        // 点击点赞
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Position is computed when the tap happens, so it stays correct if rows moved
                    // after binding.
                    listener.onClickLike(UserHomeArticleAdapter2.this,
                            lotLike, tvLikeNum, item, helper.getLayoutPosition()- getHeaderLayoutCount());
                }
            }
        });

        // 设置item内容
        if (item.getItemType() == 0) {

            // 文字
            convertText(helper, item);

        } else if (item.getItemType() == 1) {

            // 图片
            convertImage(helper, item);

        } else if (item.getItemType() == 2){

            // 视频
            convertVideo(helper, item);

        }else if (item.getItemType() == 3) {

            // 音频
            convertVoice(helper, item);

        }else if (item.getItemType() == 4) {

            // 长文
            convertLong(helper, item);

        }else if (item.getItemType() == -1) {

            // 其他
            convertText(helper, item);

        }
    }

    /**
     * 文字
     */
    public void convertText(BaseViewHolder holder, ArticleBean bean) {

    }

    /**
     * 图片
     */
    public void convertImage(BaseViewHolder helper, final ArticleBean item) {
        // Image rows hold both a grid for several images and a single ImageView; exactly one is
        // shown, or neither when there are no attachments.
        RecyclerView recyclerView = helper.getView(R.id.rc_image);
        ImageView imageView = helper.getView(R.id.iv_image);

        // Example: two or more attachments use the grid, exactly one uses the large ImageView, and
        // null or zero hides both.
        if (item.getAttachments() != null && item.getAttachments().size() > 1){
            // 多张图片

            recyclerView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // The layout manager is set only once per view; a recycled grid keeps its existing
            // one.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            }

            // Reuses the grid's existing adapter by swapping its article and data, so the click
            // listener set below keeps working for the new row.
            if (recyclerView.getAdapter() instanceof UserHomeImageAdapter) {
                UserHomeImageAdapter adapter = (UserHomeImageAdapter) recyclerView.getAdapter();
                adapter.setArticleBean(item);
                // A hint count of 0 means plain image rows never show the "+N" overlay; every
                // attachment is listed.
                adapter.setNewData(item.getAttachments(), 0);
            }else {
                UserHomeImageAdapter adapter = new UserHomeImageAdapter(item.getAttachments(), item, 0);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Reads the article from the image adapter, not from the captured item,
                        // because a reused adapter may now belong to a different row.
                        ArticleBean articleBean = ((UserHomeImageAdapter) adapter).getArticleBean();

                        // The adapter's context is cast to Activity, so it must be built with an
                        // Activity context.
                        PictureBrowserActivity.start((Activity) mContext,
                                view,
                                articleBean.getAttachments(),
                                position,
                                articleBean.getTopicArticleCount(),
                                articleBean.getTopicID(),
                                articleBean.getId() + "",
                                articleBean.getTopicPic());
                    }
                });
                recyclerView.setAdapter(adapter);
            }

        }else if (item.getAttachments() != null && item.getAttachments().size() == 1){
            // 一张图片
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // A single image is center-cropped into the large view, with a default cover if
            // loading fails.
            GlideApp.with(mContext)
                    .load(item.getAttachments().get(0).getFullUrl())
                    .centerCrop()
                    .error(R.drawable.default_cover_text)
                    .into(imageView);
        }else {
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

        // Always opens the browser at index 0; it is only reachable when this view is visible,
        // that is, for a single image.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureBrowserActivity.start((Activity) mContext,
                        v,
                        item.getAttachments(),
                        0,
                        item.getTopicArticleCount(),
                        item.getTopicID(),
                        item.getId() + "",
                        item.getTopicPic());
            }
        });
    }

    /**
     * 长文
     */
    public void convertLong(BaseViewHolder helper, final ArticleBean item) {
        // Same as convertImage, except the grid shows at most three images and reports how many
        // more there are.
        RecyclerView recyclerView = helper.getView(R.id.rc_image);
        ImageView imageView = helper.getView(R.id.iv_image);

        if (item.getAttachments() != null && item.getAttachments().size() > 1){
            // 多张图片

            recyclerView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            }

            if (recyclerView.getAdapter() instanceof UserHomeImageAdapter) {
                UserHomeImageAdapter adapter = (UserHomeImageAdapter) recyclerView.getAdapter();
                adapter.setArticleBean(item);

                // Example: five attachments give subList(0, 3), so three cells are shown with
                // hintCount 5 - 3 = 2, and the third cell then shows "+2".
                List<AttachmentsBean> images = item.getAttachments();
                int hintCount = 0;
                if (images != null && images.size() > 3){
                    images = images.subList(0, 3);
                    hintCount = item.getAttachments().size() - 3;
                }else if (images == null){
                    images = new ArrayList<>();
                }
                // Passing the trimmed list and count together lets the reused adapter redraw its
                // overlay for the new row.
                adapter.setNewData(images, hintCount);
            }else {
                List<AttachmentsBean> images = item.getAttachments();
                int hintCount = 0;
                if (images != null && images.size() > 3){
                    images = images.subList(0, 3);
                    hintCount = item.getAttachments().size() - 3;
                }else if (images == null){
                    images = new ArrayList<>();
                }
                UserHomeImageAdapter adapter = new UserHomeImageAdapter(images, item, hintCount);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ArticleBean articleBean = ((UserHomeImageAdapter) adapter).getArticleBean();

                        // The browser receives the full attachment list, so a tapped cell index (0
                        // to 2) points at the same image there.
                        PictureBrowserActivity.start((Activity) mContext,
                                view,
                                articleBean.getAttachments(),
                                position,
                                articleBean.getTopicArticleCount(),
                                articleBean.getTopicID(),
                                articleBean.getId() + "",
                                articleBean.getTopicPic());
                    }
                });
                recyclerView.setAdapter(adapter);
            }

        }else if (item.getAttachments() != null && item.getAttachments().size() == 1){
            // 一张图片
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // A single image is shown large, as in plain image rows.
            GlideApp.with(mContext)
                    .load(item.getAttachments().get(0).getFullUrl())
                    .centerCrop()
                    .error(R.drawable.default_cover_text)
                    .into(imageView);
        }else {
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

        // Opens at the first image; it only fires when the single-image view is visible.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureBrowserActivity.start((Activity) mContext,
                        v,
                        item.getAttachments(),
                        0,
                        item.getTopicArticleCount(),
                        item.getTopicID(),
                        item.getId() + "",
                        item.getTopicPic());
            }
        });
    }

    /**
     * 视频
     */
    public void convertVideo(final BaseViewHolder helper, final ArticleBean bean) {
        final ConstraintLayout root_layout = helper.getView(R.id.root_layout);
        AttentionVideoPlayer videoPlayer = helper.getView(R.id.video_player);

        // Resets the player to 16:9 on every bind, because a recycled row may still carry another
        // video's ratio.
        ConstraintSet defaultSet = new ConstraintSet();
        defaultSet.clone(root_layout);
        defaultSet.setDimensionRatio(R.id.video_player, "16:9");
        defaultSet.applyTo(root_layout);

        // When the player reports a real ratio other than 16:9, the constraint is rewritten to
        // that ratio; a 16:9 report needs no change.
        videoPlayer.setOnSizeChangeListener(new AttentionVideoPlayer.OnSizeChangeListener() {
            @Override
            public void onSizeChange(int width, int height, String ratio) {
                if (!"16:9".equals(ratio)){
                    ConstraintSet set = new ConstraintSet();
                    set.clone(root_layout);
                    set.setDimensionRatio(R.id.video_player, ratio);
                    set.applyTo(root_layout);
                }
            }
        });

        // Only the first attachment is played.
        if (bean.getAttachments() != null && bean.getAttachments().size() != 0){
            videoPlayer.setVideo(bean.getAttachments().get(0));
        }

        videoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserHomeArticleAdapter2.this.getOnItemClickListener() != null){
                    // Video taps go to the standard item click listener, using the position
                    // computed at tap time.
                    getOnItemClickListener().onItemClick(UserHomeArticleAdapter2.this, v, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    /**
     * 音频
     */
    public void convertVoice(final BaseViewHolder helper, ArticleBean bean) {
        // Each path ends in setUp, so a recycled player always receives data for this row.
        ListMusicPlayer listMusicPlayer = helper.getView(R.id.music_player);
        // The first attachment supplies the url and play time, the first cover supplies the head
        // image, and no attachments or a null first entry get an empty VoiceBean.
        if (bean.getAttachments() != null && bean.getAttachments().size() != 0){
            AttachmentsBean attachmentsBean = bean.getAttachments().get(0);
            if (attachmentsBean != null){
                VoiceBean voiceBean = new VoiceBean(attachmentsBean.getFullUrl(), attachmentsBean.getPlayTime().intValue());
                if (bean.getCovers() != null && bean.getCovers().size() != 0) {
                    voiceBean.headUrl = bean.getCovers().get(0).getFullUrl();
                }
                listMusicPlayer.setUp(voiceBean);
            }else {
                listMusicPlayer.setUp(new VoiceBean(null, 0L));
            }

            // The click listener is set only when attachments exist; rows without audio keep
            // whatever listener the view had.
            listMusicPlayer.setClickListener(new ListMusicPlayer.ClickListener() {
                @Override
                public void onClick(ListMusicPlayer player) {
                    if (UserHomeArticleAdapter2.this.getOnItemClickListener() != null){
                        getOnItemClickListener().onItemClick(UserHomeArticleAdapter2.this, player, helper.getLayoutPosition() - getHeaderLayoutCount());
                    }
                }
            });
        }else {
            // No attachments: the player gets an empty VoiceBean with no URL and zero play time.
            listMusicPlayer.setUp(new VoiceBean(null, 0L));
        }

    }

    public interface Listener{

        /**
         * Receives the Lottie view and count view of the tapped row, plus its data index, so the
         * caller can animate and update the like in place.
         */
        void onClickLike(UserHomeArticleAdapter2 adapter, LottieAnimationView lotLike,
                         TextView tvLikeNum, ArticleBean item, int position);

    }
}
