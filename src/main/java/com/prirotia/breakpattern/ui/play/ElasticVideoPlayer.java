/*
 * Provides a video player view whose height follows linked scrolling between a 9:16 collapsed
 * height and, for portrait videos, a square expanded height. setVideo picks a play URL from the
 * article's attachments and hands it to setUp. The scroll methods resize the view within minH and
 * maxH and pass each step on to the ScrollHandler. startWindowFullscreen builds the fullscreen
 * player, copies comments, end page and size into it, and wires the danmaku toggle, the comment
 * input window and the danmaku view there. Many calls go through getCurrentPlayer(), so fields
 * such as danmakuView, endPage and dataBean are often read on that instance rather than on this
 * one. The playback position is kept in BkApplication's play record under the play tag: pausing
 * stores it, resuming and completing set it to 0, and setVideo reads it back as the seek-on-start
 * position.
 */
package com.prirotia.breakpattern.ui.play;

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
import com.prirotia.player.video.StandardVideoPlayer;
import com.prirotia.player.video.VideoManager;
import com.prirotia.player.video.enviews.ENDownloadView;
import com.prirotia.player.video.listener.StandardVideoAllCallBack;
import com.prirotia.player.video.listener.VideoProgressListener;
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
 * Implements LinkHandler.ViewHandler so a linked scroll can query and change this view's height,
 * and ShowListener so the end page can hide and restore the top bar.
 */
public class ElasticVideoPlayer extends StandardVideoPlayer implements LinkHandler.ViewHandler, ShowListener {


    /**
     * Collapsed height, set on attach to screen width times proportion, for example 1080 * 9/16 =
     * 607.5, truncated to 607.
     */
    private int minH;
    /**
     * Expanded height, left at 0 unless onPrepared finds a portrait video; canScrollDown treats 0
     * as "no expansion", so landscape videos never grow.
     */
    private int maxH;
    protected float proportion = 9f / 16f;
    RelativeLayout topLayout;
    private boolean isInitVideo = true;
    public DanmakuView danmakuView;
    /**
     * Starts true and is set to false only by onPrepared for portrait videos; it is saved and
     * restored with the instance state.
     */
    protected boolean isLevel = true;
    private BaseDanmakuParser parser;
    /**
     * Comment list given to BkDanmukuParser in initDmk and copied to the fullscreen player.
     */
    List<CommentBean> dmks;
    /**
     * Byte size of the first play URL; showWifiDialog shows it as the confirm text when it is
     * nonzero.
     */
    protected long size = 0;
    /**
     * Lets only the first onPrepared change the layout to square; it is saved in the instance
     * state so a restored view does not resize again.
     */
    boolean isFirst = true;
    /**
     * Set to true only on the player built by startWindowFullscreen, and passed to the end page as
     * 1 or 0.
     */
    boolean isFull = false;
    TextView tvStart;
    /**
     * Play URLs whose definition is "LD" or "FD", filled by setVideo; LD is preferred when no
     * explicit URL is given.
     */
    VideoPlayBean playUrlsLD;
    VideoPlayBean playUrlsFD;
    EndPageView endPage;
    ImageView iv_top_right;
    boolean showDmk = false;
    /**
     * Overlay view that plays a voice comment in its own window; it is removed when its playback
     * stops or when this view detaches.
     */
    PlayVoiceView playVoiceView;
    DanmakuContext danmakuContext;
    /**
     * Created lazily per player by getInputWindow and reused afterwards.
     */
    DmkInputWindow inputWindow;
    FragmentManager fragmentManager;
    /**
     * Current article; setUp reads its attachments, so it must be set before setUp runs, as
     * setVideo does.
     */
    ArticleBean dataBean;
    EndPageView.Listener endPageListener;

    public ElasticVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ElasticVideoPlayer(Context context) {
        super(context);
    }

    public ElasticVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        tvStart = findViewById(R.id.tv_start);
        endPage = findViewById(R.id.endPage);
        topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        endPage.setShowListener(this);
        getTitleTextView().setVisibility(GONE);
        getBackButton().setVisibility(VISIBLE);
        // The start text works as a confirm button for the prompts set by showWifiDialog: tapping
        // it restores the normal start button and starts playback.
        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvStart.setVisibility(GONE);
                getStartButton().setVisibility(VISIBLE);
                startPlayLogic();
            }
        });

        setNeedLockFull(false);
        setVideoProgressListener(new VideoProgressListener() {
            @Override
            public void onProgress(int currentTime, int totalTime, int percent, int duration) {//当前播放的进度

            }
        });


    }


    protected void touchDoubleUp() {
        super.touchDoubleUp();
    }

    /**
     * The height is reset to minH on every attach, so a view that had expanded comes back
     * collapsed.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int w = ConvertUtils.getScreenWidth(getContext());
        minH = (int) (w * proportion);
        getLayoutParams().width = w;
        getLayoutParams().height = minH;
        setLayoutParams(getLayoutParams());
    }

    /**
     * Gives the end page its article if it has none and preloads its data during preparation, so
     * the data is already there when playback completes.
     */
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

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        if (danmakuView != null)
            danmakuView.pause();
        if (getCurrentPlayer() != null && getCurrentPlayer().danmakuView != null) {
            getCurrentPlayer().danmakuView.pause();
        }
        BkApplication.getBasePlayRecord().addRecord(getPlayTag(), getCurrentPositionWhenPlaying());

    }

    @Override
    public void onVideoResume() {
        // Storing 0 clears the saved position; it stays 0 until a later pause writes a new one.
        super.onVideoResume();
        if (danmakuView != null)
            danmakuView.resume();
        BkApplication.getBasePlayRecord().addRecord(getPlayTag(), 0);

    }

    @Override
    public void onAutoCompletion() {
        // Resetting the record to 0 makes the next setVideo for this tag start from the beginning.
        super.onAutoCompletion();
        showEndPage();
        BkApplication.getBasePlayRecord().addRecord(getPlayTag(), 0);

    }


    public void showEndPage() {
        // Uses the current player's end page and fragment manager, and shows nothing if that
        // player has no FragmentManager; it passes this view's size and 1 for fullscreen, 0
        // otherwise.
        ElasticVideoPlayer player = getCurrentPlayer();
        if (player.fragmentManager == null) {
            return;
        }
        if (dataBean != null) {
            player.endPage.setOriginalArticle(dataBean);
        }

        player.endPage.setVisibility(VISIBLE, getWidth(), getHeight(), player.isFull ? 1 : 0);

    }


    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the parent state in a Bundle under "super" together with the two flags.
        Parcelable superData = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", superData);
        bundle.putBoolean("isFirst", isFirst);
        bundle.putBoolean("isLevel", isLevel);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Casts the state to Bundle directly, so it only works with state produced by
        // onSaveInstanceState above.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        isFirst = bundle.getBoolean("isFirst");
        isLevel = bundle.getBoolean("isLevel");
    }

    @Override
    public void onPrepared() {
        // Reads the video size from the shared VideoManager, which holds the video just prepared.
        super.onPrepared();
        int w = VideoManager.instance().getCurrentVideoWidth();
        int h = VideoManager.instance().getCurrentVideoHeight();
        int screenWidth = ConvertUtils.getScreenWidth(getContext());
        int screenHeight = getLayoutParams().height;
        // Portrait video, first prepare, and not a MATCH_PARENT layout: for example a 720x1280
        // video on a 1080-wide screen makes the view 1080x1080, maxH becomes 1080, and the scroll
        // handler is told the video is large.
        if (h > w && isFirst && (getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT)) {
            isLevel = false;
            maxH = screenWidth;
            getLayoutParams().width = screenWidth;
            getLayoutParams().height = maxH;
            if (scrollHandler != null)
                scrollHandler.initBigVideo();
            setLayoutParams(getLayoutParams());
        }
        isFirst = false;
        // In fullscreen the danmaku is moved to the current playback position so it lines up with
        // the video.
        if (mIfCurrentIsFullscreen && danmakuView != null) {
            danmakuView.seekTo(mCurrentPosition);
        }
    }


    @Override
    public boolean canScrollUp(View target) {
        return getLayoutParams().height <= minH;
    }

    @Override
    public void scrollUp(float dy) {
        getLayoutParams().height -= dy;
        if (getLayoutParams().height < minH) {
            getLayoutParams().height = minH;
        }
        setLayoutParams(getLayoutParams());
        if (scrollHandler != null) {
            scrollHandler.requestScroll((int) dy);
        }
    }

    @Override
    public boolean canScrollDown(View target) {
        if (maxH == 0) {
            return true;
        }
        int firstItem = getScrollYFromView(target);
        if (firstItem != 0) {
            return true;
        }
        return getLayoutParams().height == maxH;
    }

    /**
     * A LinkRecyclerView reports its own scroll distance, because a RecyclerView moves its
     * children rather than itself and its getScrollY does not reflect that offset.
     */
    public int getScrollYFromView(View view) {
        if (view instanceof LinkRecyclerView) {
            return ((LinkRecyclerView) view).getScollYDistance();
        } else
            return view.getScrollY();
    }

    @Override
    public void scrollDown(float dy) {
        if (getLayoutParams().height < maxH) {
            getLayoutParams().height -= dy;
            if (getLayoutParams().height > maxH) {
                getLayoutParams().height = maxH;
            }
            setLayoutParams(getLayoutParams());
            if (scrollHandler != null) {
                scrollHandler.requestScroll((int) dy);
            }
        }
    }

    LinkHandler.ScrollHandler scrollHandler;

    public LinkHandler.ScrollHandler getScrollHandler() {
        return scrollHandler;
    }

    public void setScrollHandler(LinkHandler.ScrollHandler scrollHandler) {
        this.scrollHandler = scrollHandler;
    }

    /**
     * URL order: the url argument, then LD, then FD, then the first play URL, and finally the
     * cached URL that VideoCatchDb stores for the article id; a null url is treated as empty.
     */
    public void setVideo(ArticleBean bean, String url, boolean isStartPlay) {
        this.dataBean = bean;
        if (TextUtils.isEmpty(url)) url = "";
        playUrlsLD = null;
        playUrlsFD = null;
        // The play tag and size always come from the first play URL, even when LD or FD is chosen
        // later; for example [FD, LD] tags the FD URL but plays LD.
        if (bean.getAttachments() != null && bean.getAttachments().size() != 0 && bean.getAttachments().get(0).getPlayUrls() != null && bean.getAttachments().get(0).getPlayUrls().size() != 0) {
            setPlayTag(bean.getAttachments().get(0).getPlayUrls().get(0).getPlayUrl());
            size = bean.getAttachments().get(0).getPlayUrls().get(0).getSize();

            for (VideoPlayBean playBean : bean.getAttachments().get(0).getPlayUrls()) {
                if ("LD".equals(playBean.getDefinition())) {
                    playUrlsLD = playBean;
                } else if ("FD".equals(playBean.getDefinition())) {
                    playUrlsFD = playBean;
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            if (playUrlsLD != null) {
                url = playUrlsLD.getPlayUrl();
            } else if (playUrlsFD != null) {
                url = playUrlsFD.getPlayUrl();
            } else if (bean.getAttachments() != null && bean.getAttachments().size() != 0 && bean.getAttachments().get(0).getPlayUrls() != null && bean.getAttachments().get(0).getPlayUrls().size() != 0) {
                url = bean.getAttachments().get(0).getPlayUrls().get(0).getPlayUrl();
            }

        }
        if (TextUtils.isEmpty(url)) {
            url = VideoCatchDb.getInstance(getContext()).getPlayUrl(bean.getId() + "");
        }
        // Uses the saved position for this tag as the start position; 0 plays from the beginning.
        setSeekOnStart(BkApplication.getBasePlayRecord().getRecordByUrl(getPlayTag()));
        Debuger.printfError("VIDEOID", (bean.getAttachments() != null && bean.getAttachments().size() != 0 ? bean.getAttachments().get(0).getVideoID() : null) + "  ");
        Debuger.printfError("视频地址", url + "  ");
        setUp(url, true, bean.getTitle());
        endPage.setOriginalArticle(bean);
        // When asked to start, the same article and URL are also set on the current player, which
        // is released first so it restarts cleanly, and then started.
        if (isStartPlay) {
            getCurrentPlayer().dataBean = bean;
            getCurrentPlayer().release();
            getCurrentPlayer().setUp(url, true, bean.getTitle());
            getCurrentPlayer().endPage.setOriginalArticle(bean);
            getCurrentPlayer().startPlayer();
        }
    }


    /**
     * The thumbnail is loaded with Glide from the first attachment's full URL when attachments
     * exist; dataBean must not be null.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {


        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (dataBean.getAttachments() != null && dataBean.getAttachments().size() != 0)
            Glide.with(this).asBitmap().load(dataBean.getAttachments().get(0).getFullUrl()).into(imageView);
        setThumbImageView(imageView);
        if (url.contains("/")) {
            int start = url.lastIndexOf("/");
            url.substring(start + 1);
        }
        return super.setUpByUrl(url, false, null, "");

    }

    /**
     * Unlike setUp, reads attachment 0 without checking, so the article must have at least one
     * attachment.
     */
    public boolean setFullUp(String url, boolean cacheWithPlay, String title) {


        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).asBitmap().load(dataBean.getAttachments().get(0).getFullUrl()).into(imageView);
        setThumbImageView(imageView);

        if (url.contains("/")) {
            int start = url.lastIndexOf("/");
            String substring = url.substring(start + 1);
        }
        return super.setUpByUrl(url, false, null, "");

    }

    public void startPlayer() {
        getCurrentPlayer().clickStartIcon();
    }

    /**
     * If the shared VideoManager is already playing this tag, it only reattaches this view as its
     * listener instead of restarting playback.
     */
    public void startPlayerOrContinue() {
        if (VideoManager.instance().getPlayTag().equals(mPlayTag)) {
            VideoManager.instance().setLastListener(this);
        } else {
            getCurrentPlayer().clickStartIcon();
        }
    }

    public boolean isLevel() {
        return isLevel;
    }

    @Override
    protected void showWifiDialog() {
        // Plays at once when the play mode is 0 or a nonzero saved position exists; otherwise it
        // hides the start button and shows one of the prompts in tvStart, which then waits for a
        // tap.
        if (SettingUtils.getPlayMode() == 0 || BkApplication.getBasePlayRecord().getRecordByUrl(getPlayTag()) != 0) {
            startPlayLogic();
        } else {
            if (!NetworkUtils.isAvailable(mContext)) {
                tvStart.setVisibility(VISIBLE);
                getStartButton().setVisibility(GONE);
                tvStart.setText("当前无网络");
                return;
            }
            // A known size shows the formatted file size as the prompt; otherwise a generic
            // mobile-data prompt is shown.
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
    }

    /**
     * Pauses and releases the danmaku view when fullscreen ends.
     */
    public void onQuitFullscreen() {
        if (danmakuView != null) {
            danmakuView.pause();
            danmakuView.release();
        }
    }

    /**
     * The voice overlay lives in a separate WindowManager window, so it has to be removed here or
     * it would stay on screen after this view is gone.
     */
    protected void onDetachedFromWindow() {
        if (danmakuView != null) {
            danmakuView.release();
        }
        if (playVoiceView != null) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.removeView(playVoiceView);
            }
            playVoiceView = null;
        }
        Debuger.printfError("onDetachedFromWindow  释放掉了?");
        super.onDetachedFromWindow();
    }

    public ImageView getRightTopView() {
        if (iv_top_right == null)
            iv_top_right = findViewById(R.id.iv_top_right);
        return iv_top_right;
    }


    @Override
    public ElasticVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        ElasticVideoPlayer player = (ElasticVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);

        player.setDmks(dmks);//设置弹幕
        player.setFragmentManager(fragmentManager);
        player.danmakuView = player.findViewById(R.id.mDmkView);
        // The danmaku view starts hidden; the top-right toggle shows it.
        player.danmakuView.setVisibility(GONE);
        player.endPage = (EndPageView) player.findViewById(R.id.endPage);
        player.topLayout = (RelativeLayout) player.findViewById(R.id.layout_top);
        // The show listener is this original view, so onShowEndPage and onHideEndPage act through
        // getCurrentPlayer().
        player.endPage.setShowListener(this);
        player.endPage.setListener(endPageListener);
        player.isFull = true;
        player.endPage.setOriginalArticle(dataBean);

        player.endPage.copyView(endPage);
        player.size = size;
        ImageView ivVoiceSend = player.findViewById(R.id.iv_edit);
        final ImageView rightTopView = player.getRightTopView();
        rightTopView.setVisibility(GONE);
        if (player.showDmk) {
            rightTopView.setImageResource(R.mipmap.icon_dmk_open);
            player.setShowEditButton(true);
        } else {
            rightTopView.setImageResource(R.mipmap.icon_dmk_close);
            player.setShowEditButton(false);
        }
        rightTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing hides the danmaku and the edit icon; hidden resumes drawing from the
                // current playback position and shows the edit button.
                if (player.showDmk) {
                    player.danmakuView.hide();
                    ivVoiceSend.setVisibility(INVISIBLE);
                    player.setShowEditButton(false);
                    player.getRightTopView().setImageResource(R.mipmap.icon_dmk_close);
                } else {
                    ivVoiceSend.setVisibility(VISIBLE);
                    player.setShowEditButton(true);
                    player.getRightTopView().setImageResource(R.mipmap.icon_dmk_open);
                    player.danmakuView.showAndResumeDrawTask((long) player.getCurrentPositionWhenPlaying());
                }
            }
        });
        ivVoiceSend.setVisibility(VISIBLE);
        initDmk(player);
        ivVoiceSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending a comment requires danmaku to be shown; otherwise a toast asks the user
                // to turn it on first.
                if (!player.showDmk) {
                    ToastUtils.showShortToastSafe("请先开启弹幕");
                    return;
                }
                DmkInputWindow window = getInputWindow(player);

                window.show();
            }

        });
        return player;
    }

    public DmkInputWindow getInputWindow(final ElasticVideoPlayer player) {
        // Cast to Activity, so the player's context must be an Activity. Video playback pauses
        // while voice is recorded or played back and resumes afterwards.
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
                public void sendDmk(CommentModel model) {
                    // Clamps the position to at least 3 and, at or past the end, to duration - 5,
                    // then sends whole seconds; for example position 42500 becomes barrage time
                    // 42.
                    int time = player.getCurrentPositionWhenPlaying();
                    if (time <= 3) {
                        time = 3;
                    } else if (time >= player.getDuration()) {
                        time = player.getDuration() - 5;
                    }
                    Log.e("视频", "当前时间:" + time);
                    model.setBarrageTime(time / 1000);
                    player.sendDmkByModel(model);
                }
            });
        }
        return player.inputWindow;
    }


    public ElasticVideoPlayer getCurrentPlayer() {
        return (ElasticVideoPlayer) super.getCurrentPlayer();
    }

    @Override
    public void seekTo(long time) {
        super.seekTo(time);
        if (mIfCurrentIsFullscreen && danmakuView != null) {
            danmakuView.seekTo((long) getCurrentPositionWhenPlaying());
        }

    }


    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * The danmaku context and parser are created once per player and reused on later calls; the
     * callback starts drawing as soon as prepare finishes.
     */
    public void initDmk(final ElasticVideoPlayer player) {
        // 设置最大显示行数
        final HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 5);

        // 设置是否禁止重叠
        final HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);
        if (player.danmakuContext == null) {
            player.danmakuContext = DanmakuContext.create();
        }
        if (player.parser == null) {
            player.parser = new BkDanmukuParser(dmks);
        }
        player.danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                player.danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }


        });
        player.danmakuView.prepare(player.parser, player.danmakuContext);
        // 设置弹幕样式
        player.danmakuContext.setDanmakuStyle(-1, 2.0f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.0f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new CacheStuffer(), new CacheStufferAdapter(player.danmakuView))
                .setMaximumLines(null)
                .preventOverlapping(overlappingEnablePair);
        player.danmakuView.showFPS(false); //是否显示FPS
        player.danmakuView.enableDanmakuDrawingCache(true);//是否开启弹幕cache

        // A tap on a danmaku passes the last item of the tapped set to onClickDmk; tapping the
        // view itself is not consumed.
        player.danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }

            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                BaseDanmaku danmaku = danmakus.last();
                if (danmaku != null) {
                    player.onClickDmk(danmaku);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                BaseDanmaku danmaku = danmakus.last();
                player.onClickDmk(danmaku);
                return true;
            }

        });
    }

    /**
     * Only danmaku whose tag is a StyleModel of type 3 react to a tap: video playback pauses and
     * the voice overlay is placed over the danmaku.
     */
    public void onClickDmk(BaseDanmaku dmk) {
        if (dmk.tag instanceof StyleModel) {
            StyleModel model = (StyleModel) dmk.tag;
            if (model.type == 3) {
                ElasticVideoPlayer player = getCurrentPlayer();
                player.onVideoPause();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.danmakuView.getLayoutParams();
                // The danmaku's top and bottom are shifted by the danmaku view's top margin to get
                // player coordinates; for example top 40 with margin 100 gives 140.
                createDragImage(player, model, new RectF(dmk.getLeft(), dmk.getTop() + layoutParams.topMargin, dmk.getRight(), dmk.getBottom() + layoutParams.topMargin));
            }
        }
    }

    /**
     * The rect gives the window's position and size. Any previous overlay is removed first, the
     * window cannot take touches or focus, and when voice playback stops the video resumes and the
     * overlay is removed. Exceptions are only printed.
     */
    private void createDragImage(final ElasticVideoPlayer player, StyleModel model, RectF bitmap) {
        try {
            final WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (mWindowManager == null) {
                return;
            }
            if (playVoiceView != null)
                mWindowManager.removeView(playVoiceView);
            WindowManager.LayoutParams mWindowLayoutParams = new WindowManager.LayoutParams();
            mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;// 支持透明
            mWindowLayoutParams.gravity = Gravity.START | Gravity.TOP;
            mWindowLayoutParams.x = (int) bitmap.left;
            mWindowLayoutParams.y = (int) bitmap.top;
            mWindowLayoutParams.alpha = 1.0f;

            mWindowLayoutParams.width = (int) bitmap.width();
            mWindowLayoutParams.height = (int) bitmap.height();
            mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            playVoiceView = new PlayVoiceView(getContext());
            playVoiceView.setUp(model.voiceBean);
            playVoiceView.setStateListener(new PlayVoiceView.PlayStateListener() {
                @Override
                public void noPlay() {
                    player.onVideoResume();
                    if (playVoiceView != null) {
                        mWindowManager.removeView(playVoiceView);
                        playVoiceView = null;
                    }
                }

                @Override
                public void onPlaying() {

                }
            });
            mWindowManager.addView(playVoiceView,
                    mWindowLayoutParams);
            playVoiceView.startPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without adding when the view, the context or its factory is missing, or when the
     * text is empty; the new danmaku appears at the danmaku view's current time.
     */
    public void addDanmaku(CharSequence text, StyleModel model) {
        if (danmakuView == null || TextUtils.isEmpty(text) || danmakuContext == null || danmakuContext.mDanmakuFactory == null) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }


        // 滚动弹幕
        danmaku.tag = model;
        danmaku.text = text;
        danmaku.padding = ConvertUtils.dip2px(8);
        danmaku.textSize = ConvertUtils.dip2px(12);

        danmaku.textColor = Color.WHITE;
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Type 2 takes its style from the comment's effect name; any other type is treated as voice
     * and needs at least one attachment for its URL and play time.
     */
    public void addDanmaku(CommentBean commentBean) {
        if (danmakuView == null || commentBean == null || danmakuContext == null || danmakuContext.mDanmakuFactory == null) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }


        // 滚动弹幕
        if (commentBean.getType() == 2) {
            danmaku.tag = StyleModelUtil.getDmkModelByName(BkApplication.getAppContext(), commentBean.getEffect());
        } else {
            danmaku.tag = StyleModelUtil.getVoice(new VoiceBean(commentBean.getAttachments().get(0).getFullUrl(), commentBean.getAttachments().get(0).getPlayTime()), BkApplication.getAppContext());

        }
        danmaku.text = commentBean.getContent();
        danmaku.padding = ConvertUtils.dip2px(8);
        danmaku.textSize = ConvertUtils.dip2px(13);

        if (TextUtils.isEmpty(commentBean.getColor())) {
            danmaku.textColor = Color.WHITE;
        } else {
            // The stored color has no leading '#'; for example "FF0000" becomes "#FF0000", which
            // is red.
            danmaku.textColor = Color.parseColor("#" + commentBean.getColor());
        }
        // Set 500 ms after the danmaku view's current time so the comment appears just after
        // sending.
        danmaku.setTime(danmakuView.getCurrentTime() + 500);
        danmaku.isLive = false;
        danmaku.priority = 1;
        danmaku.userId = commentBean.getUserInfo().getId();
        danmakuView.addDanmaku(danmaku);
    }

    public void setDmks(List<CommentBean> dmks) {
        this.dmks = dmks;
    }

    /**
     * Pauses only if the shared media player is playing; exceptions, for example from a missing
     * player, are printed and ignored.
     */
    protected void dealAudioFocusLoss() {
        try {
            if (VideoManager.instance().getMediaPlayer().isPlaying()) {
                VideoManager.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the comment as JSON; on success the comment returned by the server is added as a
     * danmaku on this player, and on failure a toast is shown.
     */
    public void sendDmkByModel(CommentModel dmk) {
        String requestJson = GsonUtils.bean2json(dmk);
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_ADD_COMMENT)
                .addParamJson(GsonUtils.bean2json(dmk))
                .build();
        OkHttpUtil.getDefault(getContext()).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(final HttpInfo info) throws IOException {
                AddCommentEntity data = info.getRetDetail(AddCommentEntity.class);
                if (data != null && data.isSuccess() && data.getData() != null) {
                    addDanmaku(data.getData());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showShortToastSafe("发送弹幕失败");
            }
        });
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // The edit button is never made visible outside fullscreen.
        if (view == mEditButton && visibility == VISIBLE && !mIfCurrentIsFullscreen) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void setStandardVideoAllCallBack(StandardVideoAllCallBack standardVideoAllCallBack) {
        super.setStandardVideoAllCallBack(standardVideoAllCallBack);
    }

    /**
     * Pause and resume of the danmaku go to the current player, the one whose danmaku view is on
     * screen.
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

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public EndPageView.Listener getEndPageListener() {
        return endPageListener;
    }

    public void setEndPageListener(EndPageView.Listener endPageListener) {
        // Also applies the listener to the existing end page; the fullscreen player gets it in
        // startWindowFullscreen.
        this.endPageListener = endPageListener;
        if (endPage != null) {
            endPage.setListener(endPageListener);
        }
    }

    @Override
    public void onShowEndPage(EndPageView endPageView) {
        // The top bar of the current player is hidden while the end page is shown and restored
        // when it hides.
        getCurrentPlayer().topLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void onHideEndPage(EndPageView endPageView) {
        getCurrentPlayer().topLayout.setVisibility(VISIBLE);
    }

    boolean firstPreparing = true;
    boolean firstPlaying = true;
    boolean firstPlay = true;

    /**
     * 预加载中
     */
    @Override
    protected void changeUiToPreparingShow() {
        // Does not call super, so the parent's preparing UI is never shown; only the flag is
        // cleared.
        if (firstPreparing) {
            firstPreparing = false;
        }
    }


    @Override
    protected void resolveUIState(int state) {
        Debuger.printfError("resolveUIState", "state=" + state);
        if (firstPlay) {
            // until the first state past 0..3 arrives, only reset the loading view and start image
            if (state != 0 && state != 1 && state != 2 && state != 3) {
                firstPlay = false;
                return;
            }
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ((ENDownloadView) mLoadingProgressBar).reset();
            }
            updateStartImage();
            return;
        }

        super.resolveUIState(state);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_elastic;
    }


}
