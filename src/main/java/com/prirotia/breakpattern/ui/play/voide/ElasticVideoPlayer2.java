/*
 * A video player view that sits at the top of a scrolling page, picks a stream for an article,
 * remembers where playback stopped, and in fullscreen overlays bullet comments that can be read,
 * clicked and sent. Its height stretches between a 16:9 minimum and, for portrait videos, a square
 * of the screen width; the LinkHandler scroll callbacks resize it and pass each scroll step on to
 * the ScrollHandler. setVideo must run before setUp, because setUp reads dataBean for the
 * thumbnail. In fullscreen the parent creates a second instance; startWindowFullscreen copies
 * state into it, and most actions reach it through getCurrentPlayer. Positions are saved in the
 * application's play record, keyed by the play tag.
 */
package com.prirotia.breakpattern.ui.play.voide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.article.VideoPlayBean;
import com.prirotia.breakpattern.entity.comment.AddCommentEntity;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.request.CommentModel;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.ui.play.dmk.BkDanmukuParser;
import com.prirotia.breakpattern.ui.play.dmk.CacheStuffer;
import com.prirotia.breakpattern.ui.play.dmk.CacheStufferAdapter;
import com.prirotia.breakpattern.ui.play.dmk.endpage.EndPageView;
import com.prirotia.breakpattern.ui.play.dmk.endpage.ShowListener;
import com.prirotia.breakpattern.ui.play.dmk.model.StyleModel;
import com.prirotia.breakpattern.ui.play.dmk.model.StyleModelUtil;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.breakpattern.window.input.DmkInputWindow;
import com.prirotia.breakpattern.window.input.view.PlayVoiceView;
import com.prirotia.breakpattern.window.input.view.VoiceInputView2;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.db.VideoCatchDb;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.NetworkUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.LinkHandler;
import com.prirotia.module_lib.weight.LinkRecyclerView;
import com.prirotia.player.video.VideoManager;
import com.prirotia.player.voice.bean.VoiceBean;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Acts as the resizable view for LinkHandler scrolling and as the listener that hides or shows the
 * top bar around the end page.
 */
public class ElasticVideoPlayer2 extends SwitchVideo implements LinkHandler.ViewHandler, ShowListener {
    protected DmkInputWindow inputWindow;
    protected RelativeLayout topLayout;
    /**
     * Set by setVideo from the first attachment's entries whose definition is "FD"; reset to null
     * on each setVideo call.
     */
    VideoPlayBean playUrlsFD;
    /**
     * Same as playUrlsFD, but for "LD". LD is preferred when setVideo gets no URL.
     */
    VideoPlayBean playUrlsLD;
    protected PlayVoiceView playVoiceView;
    /**
     * The fullscreen comment button only opens the input window while this is true.
     */
    protected boolean showDmk = false;

    protected TextView tvStart;

    protected EndPageView endPage;
    protected RelativeLayout surfaceContainer;
    protected ImageView iv_top_right;
    public DanmakuView danmakuView;
    protected DanmakuContext danmakuContext;
    protected BaseDanmakuParser parser;
    protected FragmentManager fragmentManager;
    /**
     * Source list for BkDanmukuParser in initDmk, and handed on to the fullscreen copy.
     */
    protected List<CommentBean> dmks;
    /**
     * Collapsed height divided by width: a 1080 px wide screen gives minH = (int)(1080 * 0.5625) =
     * 607.
     */
    protected float proportion = 0.5625f;
    /**
     * Cleared by the first onVideoSizeChanged call; nothing else in this class reads it.
     */
    protected boolean isInitVideo = true;
    protected boolean isLevel = true;
    /**
     * Size of the first play URL. showWifiDialog shows it as a file size, and zero there means it
     * shows a mobile-data prompt instead.
     */
    protected long size =0;

    protected LinkHandler.ScrollHandler scrollHandler;
    /**
     * Collapsed height, set again on every attach to the window.
     */
    protected int minH;
    /**
     * The portrait check in onPrepared and setSurfaceToPlay runs only while this is true. It is
     * saved and restored with the view state.
     */
    protected boolean isFirst = true;
    /**
     * Expanded height. It stays 0 for landscape videos, and canScrollDown treats 0 as having no
     * expanded state.
     */
    protected int maxH;
    /**
     * True only on the copy made by startWindowFullscreen; showEndPage passes it to the end page
     * as 1 or 0.
     */
    protected boolean isFull = false;
    protected ArticleBean dataBean;
    protected EndPageView.Listener endPageListener;


    public ElasticVideoPlayer2(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ElasticVideoPlayer2(Context context) {
        super(context);
    }

    public ElasticVideoPlayer2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the child views after the parent inflates the layout. Tapping the tvStart prompt
     * swaps it back for the normal start button and starts playback.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        tvStart = findViewById(R.id.tv_start);
        endPage = findViewById(R.id.endPage);
        topLayout = findViewById(R.id.layout_top);
        surfaceContainer = findViewById(R.id.surface_container);
        endPage.setShowListener(this);
        getTitleTextView().setVisibility(GONE);
        getBackButton().setVisibility(VISIBLE);
        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                tvStart.setVisibility(GONE);
                getStartButton().setVisibility(VISIBLE);
                startPlayLogic();
            }
        });
        setNeedLockFull(false);

    }

    @Override
    protected void touchDoubleUp() {
        super.touchDoubleUp();
    }


    /**
     * Each attach resets the view to full screen width at the collapsed height. A 1080 px screen
     * gives 1080 x 607, which undoes any earlier expansion.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int w = ConvertUtils.getScreenWidth(getContext());
        minH = (int) (w * proportion);
        getLayoutParams().width = w;
        getLayoutParams().height = minH;
        setLayoutParams(getLayoutParams());
    }

    /**
     * Gives the end page the article only when it has none yet, so an article already set by
     * setVideo or showEndPage is kept. It then lets the page load its data ahead of time.
     */
    @Override
    protected void startPrepare() {
        super.startPrepare();
        if (endPage != null) {
            if (endPage.getOriginalArticle() == null) {
                endPage.setOriginalArticle(dataBean);
            }
            endPage.preRequestData();
        }

    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        if (!isInitVideo) {
            return;
        }
        isInitVideo = false;

    }

    /**
     * Resumes the bullet comments with the video and sets the stored position to 0.
     */
    @Override
    public void onVideoResume() {
        super.onVideoResume();

        if (danmakuView != null) {
            danmakuView.resume();
        }
        BkApplication.getBasePlayRecord().addRecord(getPlayTag(),0);
    }

    /**
     * Pauses both this view's bullet comments and the current (possibly fullscreen) player's. It
     * stores the current position so that a later setVideo resumes from there through
     * setSeekOnStart.
     */
    @Override
    public void onVideoPause() {

        super.onVideoPause();
        if (danmakuView != null) {
            danmakuView.pause();
        }
        if (getCurrentPlayer() != null && getCurrentPlayer().danmakuView != null) {
            getCurrentPlayer().danmakuView.pause();
        }
        BkApplication.getBasePlayRecord().addRecord(getPlayTag(),getCurrentPositionWhenPlaying());

    }


    /**
     * Resets the stored position so the next play starts from the beginning.
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        BkApplication.getBasePlayRecord().addRecord(getPlayTag(),0);
    }

    /**
     * Works on the current player, so in fullscreen the copy's end page opens, sized to that
     * player. Nothing happens until a FragmentManager has been set on that player.
     */
    public void showEndPage() {
        ElasticVideoPlayer2 player = getCurrentPlayer();
        if (player.fragmentManager != null) {

            if (dataBean != null) {
                player.endPage.setOriginalArticle(dataBean);
            }
            player.endPage.setVisibility(VISIBLE, player.getWidth(), player.getHeight(), player.isFull ? 1 : 0);
        }
    }

    /**
     * Wraps the parent state in a Bundle under "super" together with the two layout flags.
     */
    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", parcelable);
        bundle.putBoolean("isFirst", isFirst);
        bundle.putBoolean("isLevel", isLevel);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState. Any other Parcelable fails
        // this cast.
        Bundle bundle = (Bundle) state;
        Parcelable parcelable = bundle.getParcelable("super");
        super.onRestoreInstanceState(parcelable);
        isFirst = bundle.getBoolean("isFirst");
        isLevel = bundle.getBoolean("isLevel");
    }


    /**
     * Reports true once the view is at or below its collapsed height, meaning it cannot shrink any
     * further.
     */
    @Override
    public boolean canScrollUp(View view) {

        return getLayoutParams().height <= minH;
    }

    @Override
    public void scrollUp(float distanceY) {
        // A positive distanceY shrinks the view. From 1080 with minH 607, a step of 600 gives 480,
        // which is clamped to 607.
        getLayoutParams().height -= distanceY;
        if (getLayoutParams().height < minH) {
            getLayoutParams().height = minH;
        }
        setLayoutParams(getLayoutParams());

        // The whole distanceY is forwarded, even when clamping used only part of it.
        if (scrollHandler != null) scrollHandler.requestScroll((int) distanceY);
    }

    @Override
    public boolean canScrollDown(View view) {
        // No expanded height exists (landscape video), so downward scrolling is always allowed.
        if (maxH == 0) {
            return true;
        }

        // The scrolled content is not at its top yet, so it should scroll before the player grows.
        if (getScrollYFromView(view) != 0) {
            return true;
        }
        return getLayoutParams().height == maxH;
    }

    /**
     * LinkRecyclerView reports its offset through getScollYDistance; any other view uses
     * View.getScrollY.
     */
    public int getScrollYFromView(View view) {
        if (view instanceof LinkRecyclerView) {
            return ((LinkRecyclerView) view).getScollYDistance();
        } else {
            return view.getScrollY();
        }

    }

    @Override
    public void scrollDown(float distanceY) {
        // Grows only while below maxH, and a negative distanceY increases the height: 607 - (-200)
        // = 807, clamped to maxH. At maxH the step is ignored and is not forwarded.
        if (getLayoutParams().height < maxH) {
            getLayoutParams().height -= distanceY;
            if (getLayoutParams().height > maxH) {
                getLayoutParams().height = maxH;
            }
            setLayoutParams(getLayoutParams());

            if (scrollHandler != null) scrollHandler.requestScroll((int) distanceY);
        }
    }

    public LinkHandler.ScrollHandler getScrollHandler() {
        return scrollHandler;
    }

    public void setScrollHandler(LinkHandler.ScrollHandler scrollHandler) {
        this.scrollHandler = scrollHandler;
    }


    /**
     * A video taller than it is wide, seen for the first time and not in a MATCH_PARENT
     * (fullscreen) layout, expands the view to a square of the screen width. That square becomes
     * maxH, and the ScrollHandler is told a big video was set up.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();

        int videoWidth = getCurrentVideoWidth();
        int videoHeight = getCurrentVideoHeight();
        int screenWidth = ConvertUtils.getScreenWidth(getContext());
        int currentHeight = getLayoutParams().height;
        if (videoHeight > videoWidth && isFirst &&
                getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {//这个时候是竖屏视频,初始化的时候第一次进行滑动
            isLevel = false;
            maxH = screenWidth;
            getLayoutParams().width = screenWidth;
            getLayoutParams().height = maxH;
            //大屏幕初始化
            if (scrollHandler != null) scrollHandler.initBigVideo();
            setLayoutParams(getLayoutParams());
        }
        // Cleared whatever the outcome, so the portrait check never runs again for this instance,
        // or after a restore.
        isFirst = false;
        // In fullscreen the bullet comments jump to the video's position once the video is
        // prepared.
        if (mIfCurrentIsFullscreen) {
            if (danmakuView != null)
                danmakuView.seekTo(mCurrentPosition);
        }
    }

    /**
     * Repeats the portrait check from onPrepared. Whichever of the two runs first while isFirst is
     * set does the expansion.
     */
    @Override
    public void setSurfaceToPlay() {
        super.setSurfaceToPlay();
        int videoWidth = getCurrentVideoWidth();
        int videoHeight = getCurrentVideoHeight();
        int screenWidth = ConvertUtils.getScreenWidth(getContext());
        int currentHeight = getLayoutParams().height;
        if (videoHeight > videoWidth && isFirst &&
                getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {//这个时候是竖屏视频,初始化的时候第一次进行滑动
            isLevel = false;
            maxH = screenWidth;
            getLayoutParams().width = screenWidth;
            getLayoutParams().height = maxH;
            //大屏幕初始化
            if (scrollHandler != null) scrollHandler.initBigVideo();
            setLayoutParams(getLayoutParams());
        }
        isFirst = false;
    }

    //设置视频数据和地址，isFullScreenPlay 为 true 时同时在当前播放器中重新播放
    public void setVideo(ArticleBean data, String url, boolean isFullScreenPlay) {
        // Must be stored first, because setUp and the end page read it.
        dataBean = data;

        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        // Clears the definitions from a previous article so a stale URL is never picked.
        playUrlsLD = null;
        playUrlsFD = null;
        if (data.getAttachments() != null && data.getAttachments().size() != 0 &&
                data.getAttachments().get(0).getPlayUrls() != null
                && data.getAttachments().get(0).getPlayUrls().size() != 0) {
            // The first play URL is the key for saved positions, even when another definition is
            // played.
            setPlayTag(data.getAttachments().get(0).getPlayUrls().get(0).getPlayUrl());
             size = data.getAttachments().get(0).getPlayUrls().get(0).getSize();
            // Later entries with the same definition replace earlier ones.
            for (VideoPlayBean bean : data.getAttachments().get(0).getPlayUrls()) {
                if ("LD".equals(bean.getDefinition())) {
                    playUrlsLD = bean;
                } else if ("FD".equals(bean.getDefinition())) {
                    playUrlsFD = bean;
                }
            }
        }

        // With no URL given, the order is LD, then FD, then the first play URL.
        if (TextUtils.isEmpty(url)) {
            if (playUrlsLD != null) {
                url = playUrlsLD.getPlayUrl();
            } else if (playUrlsFD != null) {
                url = playUrlsFD.getPlayUrl();
            } else if (data.getAttachments() != null && data.getAttachments().size() != 0 &&
                    data.getAttachments().get(0).getPlayUrls() != null
                    && data.getAttachments().get(0).getPlayUrls().size() != 0) {
                url = data.getAttachments().get(0).getPlayUrls().get(0).getPlayUrl();
            }

        }

        if (TextUtils.isEmpty(url)) {
            // As a last resort, takes the URL stored in VideoCatchDb under the article id.
            url = VideoCatchDb.getInstance(getContext()).getPlayUrl(data.getId()+"");
        }
        // Starts playback only when nothing is playing, resuming at the saved position (0 if none
        // was saved).
        if (!isInPlayingState()) {
            setSeekOnStart(BkApplication.getBasePlayRecord().getRecordByUrl(getPlayTag()));
            setUp(url, true, data.getTitle());
            startPlayer();
        }
        endPage.setOriginalArticle(data);

        // Also restarts the current player with the same URL and article. It releases first, and
        // it does not apply the saved position.
        if (isFullScreenPlay) {
            getCurrentPlayer().dataBean = data;

            getCurrentPlayer().release();
            getCurrentPlayer().setUp(url, true, data.getTitle());
            getCurrentPlayer().endPage.setOriginalArticle(data);
            getCurrentPlayer().startPlayer();
        }

    }


    /**
     * cacheWithPlay and title are ignored; the parent always gets no caching and an empty title.
     * The thumbnail comes from dataBean's first attachment when there is one, so dataBean must be
     * set before this call.
     */
    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {

        // CENTER_INSIDE shows the whole thumbnail; setFullUp crops instead.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        if (dataBean.getAttachments() != null && dataBean.getAttachments().size() != 0) {
            Glide.with(this).asBitmap().load(dataBean.getAttachments().get(0).getFullUrl()).into(imageView);
        }
        setThumbImageView(imageView);
        if (url.contains("/")) {
            url.substring(url.lastIndexOf("/") + 1);
        }
        return super.setUp(url, false, null, "");
    }

    /**
     * Same as setUp, but with a CENTER_CROP thumbnail. It reads the first attachment without
     * checking, so dataBean needs at least one attachment.
     */
    public boolean setFullUp(String url, boolean cacheWithPlay, String title) {

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(this).asBitmap().load(dataBean.getAttachments().get(0).getFullUrl()).into(imageView);
        setThumbImageView(imageView);
        if (url.contains("/")) {
            url.substring(url.lastIndexOf("/") + 1);
        }
        return super.setUp(url, false, null, "");
    }

    /**
     * Goes through the current player, so in fullscreen the copy is started.
     */
    public void startPlayer() {
        getCurrentPlayer().clickStartIcon();

    }

    public boolean isLevel() {
        return isLevel;
    }

    //继续播放子类的方法
    @Override
    protected void showWifiDialog() {
        //根据当前用户的设置判断，是否是自动播放
        if (SettingUtils.getPlayMode() == 0) {
            //自动播放，直接播放
            startPlayLogic();
        } else {
            //手动播放，已经播放过的，也是直接播放
            if (BkApplication.getBasePlayRecord().getRecordByUrl(getPlayTag()) == 0) {
                //没有播放过，判断当前的网络，进行不同的提示
                if (!NetworkUtils.isAvailable(mContext)) {
                    tvStart.setVisibility(VISIBLE);
                    getStartButton().setVisibility(GONE);
                    tvStart.setText("当前无网络");
                } else {
                    if (size != 0) {
                        tvStart.setVisibility(VISIBLE);
                        getStartButton().setVisibility(GONE);
                        tvStart.setText(ConvertUtils.convertFileSize(size));
                    } else {
                        tvStart.setVisibility(VISIBLE);
                        getStartButton().setVisibility(GONE);
                        tvStart.setText("当前为数据流量,是否继续播放");
                    }
                }
            }else {
                startPlayLogic();
            }
        }

    }


    /**
     * Pauses and then releases this view's bullet comments.
     */
    public void onQuitFullscreen() {
        if (danmakuView != null) {
            danmakuView.pause();
            danmakuView.release();
        }
    }

    /**
     * Releases the bullet comment view before the parent tears down the player.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (danmakuView != null) {
            danmakuView.release();
        }
        Debuger.printfError("onDetachedFromWindow  释放掉了?");
        super.onDetachedFromWindow();
    }

    /**
     * Looks the view up on first use and caches it.
     */
    public ImageView getRightTopView() {
        if (iv_top_right == null) {
            iv_top_right = findViewById(R.id.iv_top_right);
        }
        return iv_top_right;
    }

    /**
     * The parent builds the fullscreen copy. Fields and views are copied or looked up again on it,
     * with the bullet comment view hidden at first. The end page keeps this instance as show
     * listener, and its handlers then act through getCurrentPlayer. initDmk then prepares the
     * comments, and the edit button opens the input window only while showDmk is set.
     */
    @Override
    public ElasticVideoPlayer2 startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

        ElasticVideoPlayer2 player = (ElasticVideoPlayer2) super.startWindowFullscreen(context, actionBar, statusBar);

        player.setDmks(dmks);
        player.setFragmentManager(fragmentManager);
        player.danmakuView = player.findViewById(R.id.mDmkView);
        player.danmakuView.setVisibility(View.GONE);
        player.endPage = player.findViewById(R.id.endPage);
        player.topLayout = player.findViewById(R.id.layout_top);
        player.surfaceContainer = player.findViewById(R.id.surface_container);
        player.endPage.setShowListener(this);
        player.endPage.setListener(endPageListener);
        player.isFull = true;
        player.endPage.setOriginalArticle(dataBean);
        player.endPage.copyView(endPage);
        player.size = size;
        //编辑评论按钮
        ImageView ivComment = player.findViewById(R.id.iv_edit);
        player.getRightTopView().setVisibility(View.GONE);
        ivComment.setVisibility(View.VISIBLE);
        initDmk(player);

        ivComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!player.showDmk) {
                    ToastUtils.showShortToastSafe("请先开启弹幕");
                    return;
                }
                getInputWindow(player).show();
            }
        });
        return player;
    }

    /**
     * Builds one input window per player and reuses it afterwards. It needs the player's context
     * to be an Activity. The video pauses while a voice clip is recorded or played and resumes
     * when that ends.
     */
    public DmkInputWindow getInputWindow(ElasticVideoPlayer2 player) {
        if (player.inputWindow == null) {
        player.inputWindow = new DmkInputWindow((Activity) player.getContext(), dataBean.getId() + "", new VoiceInputView2.AudioListener() {
            @Override
            public void onRecordStart() {
                 player.onVideoPause();
            }

            @Override
            public void onRecordFinish() {
                 player.onVideoResume();
            }

            @Override
            public void onPlaying() {
                 player.onVideoPause();
            }

            @Override
            public void noPlay() {
                 player.onVideoResume();
            }
        }, new DmkInputWindow.Listener() {
            @Override
            public void sendDmk(CommentModel commentModel) {
                // Keeps the send time inside the video. A position of 2 becomes 3, and one at or
                // past the duration becomes duration - 5. The stored value is the position divided
                // by 1000 in integer division, so 12500 gives 12.
                int currentPositionWhenPlaying = player.getCurrentPositionWhenPlaying();
                if (currentPositionWhenPlaying <= 3) {
                    currentPositionWhenPlaying = 3;
                } else if (currentPositionWhenPlaying >= player.getDuration()) {
                    currentPositionWhenPlaying = player.getDuration() - 5;
                }
                Log.e("视频", "当前时间:" + currentPositionWhenPlaying);
                commentModel.setBarrageTime(currentPositionWhenPlaying / 1000);
                player.sendDmkByModel(commentModel);
            }
        });
        }

        return player.inputWindow;
    }

    @Override
    public ElasticVideoPlayer2 getCurrentPlayer() {
        return (ElasticVideoPlayer2) super.getCurrentPlayer();
    }

    /**
     * Only in fullscreen are the bullet comments moved to the new position.
     */
    @Override
    public void seekTo(long time) {
        super.seekTo(time);
        if (mIfCurrentIsFullscreen) {
            if (danmakuView != null) {
                danmakuView.seekTo((long) (getCurrentPositionWhenPlaying()));
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * The context and parser are created once per player. The parser reads this instance's dmks,
     * so setDmks must run before this. The view starts drawing only when its prepare callback
     * fires.
     */
    public void initDmk(ElasticVideoPlayer2 player) {
        if (player.danmakuContext == null) {
            player.danmakuContext = DanmakuContext.create();
        }

        if (player.parser == null) {
            player.parser = new BkDanmukuParser(dmks);
        }

        player.danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void prepared() {
                player.danmakuView.start();
            }
        });
        player.danmakuView.prepare(player.parser, player.danmakuContext);
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);

// 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

        player.danmakuContext.setDanmakuStyle(-1, 2.0f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.0f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new CacheStuffer(), new CacheStufferAdapter(player.danmakuView))
                .setMaximumLines(null)
                .preventOverlapping(overlappingEnablePair);
        player.danmakuView.showFPS(false);
        player.danmakuView.enableDanmakuDrawingCache(true);
        // A tap forwards the last comment in the tapped set and consumes the event only when there
        // is one.
        player.danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                BaseDanmaku latest = danmakus.last();
                if (null != latest) {
                    player.onClickDmk(latest);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                BaseDanmaku latest = danmakus.last();
                player.onClickDmk(latest);
                return true;
            }

            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }
        });
    }

    /**
     * Only comments tagged with a StyleModel of type 3 react. The video pauses, and the comment's
     * rectangle is moved down by the comment view's top margin before it is used for the overlay.
     * This requires the view to sit in a RelativeLayout.
     */
    public void onClickDmk(BaseDanmaku latest) {

        if (latest.tag instanceof StyleModel) {
            StyleModel model = (StyleModel) latest.tag;
            if (model.type == 3) {
               ElasticVideoPlayer2 player = getCurrentPlayer();
                player.onVideoPause();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.danmakuView.getLayoutParams();
                createDragImage(player,model, new RectF(latest.getLeft(), latest.getTop() + layoutParams.topMargin, latest.getRight(), latest.getBottom() + layoutParams.topMargin));
            }
        }
    }


    /**
     * Only one overlay exists at a time, since an earlier one is removed first. The window is
     * placed at the comment's rectangle and does not take focus or touches. When playback reports
     * noPlay, the video resumes and the overlay is removed. Any exception is printed and ignored.
     */
    private void createDragImage(ElasticVideoPlayer2 player, StyleModel dragBitmap, RectF r) {
        try {
            final WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (mWindowManager == null) return;
            if (playVoiceView != null) {
                mWindowManager.removeView(playVoiceView);
            }
            WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
            windowManagerParams.format = PixelFormat.TRANSLUCENT;
            windowManagerParams.gravity = (Gravity.TOP | Gravity.START);
            windowManagerParams.x = (int) r.left;
            windowManagerParams.y = (int) r.top;
            windowManagerParams.alpha = 1.0f;
            windowManagerParams.height = (int) r.height();
            windowManagerParams.width = (int) r.width();
            windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            playVoiceView = new PlayVoiceView(getContext());
            playVoiceView.setUp(dragBitmap.voiceBean);
            playVoiceView.setStateListener(new PlayVoiceView.PlayStateListener() {
                @Override
                public void noPlay() {
                    player.onVideoResume();
                    mWindowManager.removeView(playVoiceView);
                    playVoiceView = null;
                }

                @Override
                public void onPlaying() {

                }
            });
            mWindowManager.addView(playVoiceView, windowManagerParams);// 创建View。

            playVoiceView.startPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Adds a right-to-left comment at the view's current time, so it shows at once. It does
     * nothing for empty text or before initDmk has set up the view and context.
     */
    public void addDanmaku(CharSequence textDmk, StyleModel model) {
        if (danmakuView == null) return;

        if (TextUtils.isEmpty(textDmk)) return;
        if (danmakuContext == null || danmakuContext.mDanmakuFactory == null) return;

        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        danmaku.tag = model;
        danmaku.text = textDmk;
        danmaku.padding = ConvertUtils.dip2px(8);
        danmaku.textSize = ConvertUtils.dip2px(12);
        danmaku.textColor = Color.WHITE;
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Type 2 gets a style found by its effect name. Any other type gets a voice style from its
     * first attachment, so such comments need one.
     */
    public void addDanmaku(CommentBean data) {
        if (danmakuView == null) return;

        if (data == null) return;
        if (danmakuContext == null || danmakuContext.mDanmakuFactory == null) return;

        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        if (data.getType() == 2) {
            danmaku.tag = StyleModelUtil.getDmkModelByName(BkApplication.getAppContext(), data.getEffect());
        } else {
            danmaku.tag = StyleModelUtil.getVoice(new VoiceBean(data.getAttachments().get(0).getFullUrl(), data.getAttachments().get(0).getPlayTime()), BkApplication.getAppContext());
        }

        danmaku.text = data.getContent();
        danmaku.padding = ConvertUtils.dip2px(8);
        danmaku.textSize = ConvertUtils.dip2px(13);
        // The colour is stored without '#': "FF0000" becomes "#FF0000"; an empty value means
        // white.
        if (TextUtils.isEmpty(data.getColor())) {
            danmaku.textColor = Color.WHITE;
        } else {
            danmaku.textColor = Color.parseColor("#" + data.getColor());
        }

        // Scheduled 500 after the view's current time, with priority 1.
        danmaku.setTime(danmakuView.getCurrentTime() + 500);
        danmaku.isLive = false;
        danmaku.priority = 1;
        danmaku.userId = data.getUserInfo().getId();
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Needs to be called before initDmk, because the parser takes the list only when it is
     * created.
     */
    public void setDmks(List<CommentBean> dmks) {

        this.dmks = dmks;
    }

    /**
     * Pauses the shared player only while it is playing. Exceptions from the check are printed and
     * ignored.
     */
    @Override
    protected void onLossAudio() {
        try {
            if (VideoManager.instance().getMediaPlayer().isPlaying()) {
                VideoManager.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the comment as JSON. A successful reply with data is shown on this instance through
     * addDanmaku(CommentBean); a failure shows a toast.
     */
    public void sendDmkByModel(CommentModel commentModel) {
        GsonUtils.bean2json(commentModel);
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_ADD_COMMENT)
                .addParamJson(GsonUtils.bean2json(commentModel)).build();
        OkHttpUtil.getDefault(getContext()).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                AddCommentEntity entity = info.getRetDetail(AddCommentEntity.class);
                if (entity != null && entity.isSuccess() && entity.getData() != null) {
                    addDanmaku(entity.getData());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showShortToastSafe("发送弹幕失败");
            }
        });
    }

    @Override
    protected void setViewShowState(View topContainer, int playPosition) {
        super.setViewShowState(topContainer, playPosition);
    }


    /**
     * Acts on the current player's comments, which is the fullscreen copy while fullscreen is
     * active.
     */
    public void onFullscreenPauseByCallBack() {
        if (getCurrentPlayer() != null && getCurrentPlayer().danmakuView != null) {
            getCurrentPlayer().danmakuView.pause();
        }
    }


    public void onFullscreenResumeByCallBack() {
        if (getCurrentPlayer() != null && getCurrentPlayer().danmakuView != null) {
            getCurrentPlayer().danmakuView.resume();
        }
    }

    public void startPlayerOrContinue() {
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public EndPageView.Listener getEndPageListener() {
        return endPageListener;
    }

    /**
     * Also applies the listener to an end page that already exists; startWindowFullscreen passes
     * it on to the fullscreen copy.
     */
    public void setEndPageListener(EndPageView.Listener endPageListener) {
        this.endPageListener = endPageListener;
        if (endPage != null) {
            endPage.setListener(endPageListener);
        }
    }

    @Override
    public void onShowEndPage(EndPageView endPageView) {
        getCurrentPlayer().topLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHideEndPage(EndPageView endPageView) {
        getCurrentPlayer().topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the current player's container, not necessarily this instance's.
     */
    public RelativeLayout getSurfaceContainer() {
        return getCurrentPlayer().surfaceContainer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_elastic;
    }
}
