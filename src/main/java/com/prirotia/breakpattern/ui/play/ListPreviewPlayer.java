/*
 * Implements a list-item video preview player on top of BkVideoPlayer. setVideo chooses a stream
 * from the attachments, in the order LD, then FD, then the first entry, then a URL cached for the
 * list position. It also sets the cover and a blurred background, and for portrait clips decides
 * whether a text overlay replaces the start button, based on network and play mode. Pausing saves
 * the position in the shared play record, completion resets it to 0, and setVideo seeks back to
 * it. The changeUiTo* overrides add the details, completion and start-text views to each base UI
 * state.
 */
package com.prirotia.breakpattern.ui.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.article.VideoPlayBean;
import com.prirotia.breakpattern.entity.event.HomeConfiguraEvent;
import com.prirotia.breakpattern.ui.play.listener.MyClickListener;
import com.prirotia.breakpattern.ui.play.listener.PreVideoListener;
import com.prirotia.breakpattern.utils.ListVideoManager;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.breakpattern.utils.ViewUtils;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.common.glide.GlideUtils;
import com.prirotia.module_lib.db.VideoCatchDb;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.NetworkUtils;
import com.prirotia.player.video.VideoManager;
import com.prirotia.player.video.enviews.ENDownloadView;
import com.prirotia.player.video.utils.CommonUtil;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance per list row; the views found in initView must exist in the layout returned by
 * getLayoutId, or the listener setup there fails on null.
 */
public class ListPreviewPlayer extends BkVideoPlayer {

    protected ImageView imageCover;
    private ImageView ivBg;
    private TextView tvStart;
    private View moreDetails;
    private View vClick;
    private View playCompletion;
    private TextView lookDetails;
    private TextView replay;
    private TextView share;
    /**
     * Byte size of the first play URL entry, set by setVideo; 0 means unknown and makes the
     * mobile-data overlay show a fixed text instead of a formatted size.
     */
    protected long size = 0;
    private PreVideoListener preVideoListener;
    /**
     * Recomputed in onPrepared from the current video's dimensions: a 720x1280 clip gives false, a
     * 1280x720 clip gives true.
     */
    protected boolean isLevel = true;        //横向还是纵向

    OrientationUtils orientationUtils;

    /**
     * Optional callback fired from onAttachedToWindow after EventBus registration.
     */
    protected Listener listener;

    public ListPreviewPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initView();
    }

    public ListPreviewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ListPreviewPlayer(Context context) {
        super(context);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Debuger.printfError("VIDEO", "onAttachedToWindow");

        // Paired with unregister in onDetachedFromWindow, so the bus holds this view only while it
        // is attached.
        EventBus.getDefault().register(this);

        if(listener != null) listener.onAttachedToWindow();

        if(ivBg != null){
            // After 500 ms the background is measured, so its layout params are pinned to that
            // size and later image loads keep the box fixed; if the height is still 0 nothing
            // changes.
            ivBg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(ivBg != null && ivBg.getLayoutParams() != null && ivBg.getHeight() > 0){
                        ivBg.getLayoutParams().height = ivBg.getHeight();
                        ivBg.getLayoutParams().width = ivBg.getWidth();
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Playback is released before the base detach runs, so the player stops when its row
        // leaves the window.
        release();
        super.onDetachedFromWindow();
        Debuger.printfError("VIDEO", "onDetachedFromWindow");

        EventBus.getDefault().unregister(this);
    }

    public void startPlayer(){
        // Goes through getCurrentPlayer so the start click reaches whichever instance is current,
        // which may differ from this view.
        getCurrentPlayer().clickStartIcon();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void init(Context context) {
        super.init(context);
        // The activity can be null if the view's context does not lead to one; then no
        // OrientationUtils is created and the fullscreen button keeps the base behaviour.
        final Activity activity = ViewUtils.getActivityFromView(this);
        if (activity != null) {
            //设置旋转
            orientationUtils = new OrientationUtils(activity, this);
            // Automatic rotation is turned off; fullscreen is entered only through the button
            // below.
            orientationUtils.setEnable(false);
            getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWindowFullscreen(activity, false, false);
                }
            });
        }
    }

    /**
     * Called from every constructor after the base constructor has run.
     */
    private void initView(){
        moreDetails = findViewById(R.id.more_details);
        playCompletion = findViewById(R.id.play_completion);
        lookDetails = findViewById(R.id.look_details);
        replay = findViewById(R.id.replay);
        share = findViewById(R.id.share);

        tvStart = findViewById(R.id.tv_start);
        ivBg = findViewById(R.id.iv_bg);
        vClick = findViewById(R.id.v_click);

        getBackButton().setVisibility(GONE);

        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the overlay sets an application-wide flag allowing play off Wi-Fi, swaps
                // the overlay for the start button and starts playback.
                BkApplication.playOnNoWifi = true;
                tvStart.setVisibility(GONE);
                getStartButton().setVisibility(VISIBLE);
                startPlayLogic();
            }
        });

        moreDetails.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (preVideoListener != null) preVideoListener.goMoreDetails();
            }
        });

        lookDetails.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Pausing first records the current position in the play record before the
                // listener navigates away.
                onVideoPause();
                if (preVideoListener != null) preVideoListener.goMoreDetails();

            }
        });

        replay.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                startPlayLogic();
            }
        });

        share.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (preVideoListener != null) preVideoListener.onShare();
            }
        });

        // A single tap is forwarded to the listener with this player; a double tap pauses when
        // playing, resumes when paused and does nothing in other states.
        vClick.setOnTouchListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                if (preVideoListener != null) preVideoListener.onClickPlayer(ListPreviewPlayer.this);
            }

            @Override
            public void doubleClick() {
                if(isPlaying()) onVideoPause();
                else if(isPaused()) startPlayer();
            }
        }));
        // Base touch gestures are turned off so the vClick overlay alone handles taps.
        setIsTouchWiget(false);
    }

    /**
     * Definition-specific entries from the last setVideo call, both reset to null at its start.
     */
    VideoPlayBean playUrlsLD;
    VideoPlayBean playUrlsFD;

    /**
     * Example: entries [HD a, FD b, LD c] give play URL c, and [HD a, FD b] give b; a list holding
     * only HD a gives a, and an empty list falls back to the cached URL.
     */
    public void setVideo(AttachmentsBean attachments, int position){
        String playUrl = "";
        playUrlsLD = null;
        playUrlsFD = null;
        if(attachments != null && attachments.getPlayUrls() != null && attachments.getPlayUrls().size() != 0){
            // Size and play tag always come from the first entry, even when an LD or FD entry
            // supplies the URL.
            size = attachments.getPlayUrls().get(0).getSize();
            setPlayTag(attachments.getPlayUrls().get(0).getPlayUrl());
            playUrl = attachments.getPlayUrls().get(0).getPlayUrl();
            // If several entries share a definition, the last one in the list wins.
            for(VideoPlayBean videoPlayBean : attachments.getPlayUrls()){
                if("LD".equals(videoPlayBean.getDefinition())){
                    playUrlsLD = videoPlayBean;
                }else if("FD".equals(videoPlayBean.getDefinition())){
                    playUrlsFD = videoPlayBean;
                }
            }
            // The blurred background comes from the attachment's full URL, not from the play URL.
            Glide.with(this).asBitmap().apply(GlideUtils.getBlurOptions(getContext())).load(attachments.getFullUrl()).into(ivBg);
        }
        if(playUrlsLD != null) playUrl = playUrlsLD.getPlayUrl();
        else if(playUrlsFD != null) playUrl = playUrlsFD.getPlayUrl();
        // The cache key is the list position as a string, so position 3 looks up "3".
        if(TextUtils.isEmpty(playUrl)) playUrl = VideoCatchDb.getInstance(getContext()).getPlayUrl(position+"");
        imageCover = new ImageView(getContext());
        // The cover bitmap is loaded from the chosen play URL itself and shown through the
        // thumbnail view.
        GlideApp.with(this).asBitmap().load(playUrl).fitCenter().into(imageCover);
        setThumbImageView(imageCover);
        setUp(playUrl,false,"");

        // 竖屏视频
        if(attachments != null && attachments.getPlayUrls() != null && attachments.getPlayUrls().size() != 0 &&
                attachments.getPlayUrls().get(0).getWidth()<attachments.getPlayUrls().get(0).getHeight()){
            // Playback resumes at the position recorded for this play tag by onVideoPause.
            setSeekOnStart(BkApplication.getBasePlayRecord().getRecordByUrl(getPlayTag()));
            // 如果无网络，显示无网络提示框
            if(!NetworkUtils.isAvailable(mContext)){
                tvStart.setVisibility(VISIBLE);
                getStartButton().setVisibility(GONE);
                tvStart.setText("当前无网络");
            }
            // 如果没有wifi而且播放模式不为0，显示数据流量环境
            else if(!CommonUtil.isWifiConnected(getActivityContext()) && SettingUtils.getPlayMode() != 0){
                // With size 5242880 the overlay shows the size as formatted by ConvertUtils; with
                // size 0 it shows a fixed text.
                if(size!=0){
                    tvStart.setVisibility(VISIBLE);
                    getStartButton().setVisibility(GONE);
                    tvStart.setText(ConvertUtils.convertFileSize(size));
                }else{
                    tvStart.setVisibility(VISIBLE);
                    getStartButton().setVisibility(GONE);
                    tvStart.setText("当前为数据流量环境");
                }
            }
            // 如果有wifi，有网络显示播放按钮
            else {
                tvStart.setVisibility(GONE);
                getStartButton().setVisibility(VISIBLE);
            }
            // The base start button is hidden whenever the text overlay is up, so only one start
            // control is visible.
            if(tvStart.getVisibility() == VISIBLE) setViewShowState(mStartButton, INVISIBLE);
        }
    }

    /**
     * An empty URL returns false and changes nothing. Otherwise the base setUp runs and then
     * playback logic is started.
     */
    public boolean setUp(String url, String title) {
        if(TextUtils.isEmpty(url)) return false;
        // The cover is loaded from the video URL itself, not from a separate image.
        ImageView imageCover = new ImageView(getContext());
        Glide.with(this).asBitmap().load(url).into(imageCover);
        setThumbImageView(imageCover);
        boolean result = super.setUp(url,false,title);
        startPlayLogic();
        return result;
    }

    /**
     * 设置播放URL和封面
     */
    public boolean setUp(String url, String coverUrl, String title) {
        if(TextUtils.isEmpty(url)) return false;
        ImageView imageCover = new ImageView(getContext());
        // Unlike the two-argument overload, this one uses a separate cover URL and does not start
        // playback.
        Glide.with(this).asBitmap().load(coverUrl).into(imageCover);
        setThumbImageView(imageCover);
        return super.setUp(url,false,title);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // This view is registered with ListVideoManager as the prepared player before its
        // orientation is read.
        ListVideoManager.getInstance().updatePlayer(getContext(), this);

        // Dimensions come from the VideoManager singleton, so they describe the video it currently
        // holds.
        int videoWidth = VideoManager.instance().getCurrentVideoWidth();
        int videoHeight = VideoManager.instance().getCurrentVideoHeight();
        if (videoHeight > videoWidth) {
            //竖屏
            isLevel = false;
        } else {
            //横屏
            isLevel = true;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE pause, which also saves the playback position.
        if (visibility != VISIBLE) {
            onVideoPause();
        }
    }

    @Override
    public void onVideoPause() {
        // The position is saved before the base pause runs, while the current position can still
        // be read.
        BkApplication.getBasePlayRecord().addRecord(getPlayTag(), getCurrentPositionWhenPlaying());
        super.onVideoPause();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Resetting to 0 makes the next setVideo start from the beginning, and sends
        // showWifiDialog down its mobile-data path again.
        BkApplication.getBasePlayRecord().addRecord(getPlayTag(), 0L);
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // Hiding the controls also removes the details link, completion panel and start text.
        setViewShowState(moreDetails, INVISIBLE);
        setViewShowState(playCompletion, GONE);
        setViewShowState(tvStart, GONE);
        Debuger.printfError("ListPreviewPlayer", "hideAllWidget");
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // In the normal state the details link shows only while not playing.
        setViewShowState(moreDetails, isPlaying() ? INVISIBLE : VISIBLE);
        setViewShowState(playCompletion, GONE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(tvStart, GONE);
        Debuger.printfError("ListPreviewPlayer", "changeUiToNormal");
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(moreDetails, VISIBLE);
        setViewShowState(playCompletion, GONE);
        setViewShowState(tvStart, GONE);
        Debuger.printfError("ListPreviewPlayer", "changeUiToNormal");
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(moreDetails, VISIBLE);
        setViewShowState(playCompletion, GONE);
        setViewShowState(tvStart, GONE);
        Debuger.printfError("ListPreviewPlayer", "changeUiToPlayingShow");
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(moreDetails, VISIBLE);
        setViewShowState(playCompletion, GONE);
        setViewShowState(tvStart, GONE);
        Debuger.printfError("ListPreviewPlayer", "changeUiToPauseShow");
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(moreDetails, VISIBLE);
        setViewShowState(playCompletion, GONE);
        Debuger.printfError("ListPreviewPlayer", "changeUiToPlayingBufferingShow");
    }

    @Override
    protected void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? INVISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        // Refreshes the start icon for the completed state after the containers are hidden.
        updateStartImage();
        setViewShowState(moreDetails, INVISIBLE);
        // The completion panel with details, replay and share replaces the details link once
        // playback ends.
        setViewShowState(playCompletion, VISIBLE);
        setViewShowState(tvStart, GONE);
        Debuger.printfError("ListPreviewPlayer", "changeUiToCompleteShow");
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(moreDetails, INVISIBLE);
        setViewShowState(playCompletion, GONE);
        setViewShowState(tvStart, GONE);
        Debuger.printfError("ListPreviewPlayer", "changeUiToPrepareingClear");
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(moreDetails, INVISIBLE);
        setViewShowState(playCompletion, GONE);
        setViewShowState(tvStart, GONE);
        Debuger.printfError("ListPreviewPlayer", "changeUiToPlayingBufferingClear");
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(moreDetails, INVISIBLE);
        setViewShowState(playCompletion, GONE);
        setViewShowState(tvStart, GONE);
        Debuger.printfError("ListPreviewPlayer", "changeUiToClear");
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(moreDetails, INVISIBLE);
        // The completion panel stays visible even when the controls are cleared.
        setViewShowState(playCompletion, VISIBLE);
        setViewShowState(tvStart, GONE);

        Debuger.printfError("ListPreviewPlayer", "changeUiToCompleteClear");
    }

    public PreVideoListener getPreVideoListener() {
        return preVideoListener;
    }

    public void setPreVideoListener(PreVideoListener preVideoListener) {
        this.preVideoListener = preVideoListener;
    }

    @Override
    public ListPreviewPlayer getCurrentPlayer() {
        // The cast holds because the base returns either this view or an instance of this class.
        return (ListPreviewPlayer) super.getCurrentPlayer();
    }

    /**
     * Play mode 0 starts playback at once, and so does a nonzero saved position for this tag.
     * Otherwise, with no network only the text overlay is shown and nothing starts. With a network
     * the overlay is shown and playback starts after 1000 ms, whatever the value of size.
     */
    @Override
    protected void showWifiDialog() {
        // 先判断普通
        if(SettingUtils.getPlayMode() == 0) startPlayLogic();
        else{
            if(BkApplication.getBasePlayRecord().getRecordByUrl(getPlayTag()) != 0){
                startPlayLogic();
                return;
            }

            // 如果无网络，显示无网络提示框
            if(!NetworkUtils.isAvailable(mContext)){
                tvStart.setVisibility(VISIBLE);
                getStartButton().setVisibility(GONE);
                tvStart.setText("当前无网络");
            }else if(size != 0){
                tvStart.setVisibility(VISIBLE);
                getStartButton().setVisibility(GONE);
                tvStart.setText("当前为数据网络");

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayLogic();
                    }
                }, 1000);
            }else {
                tvStart.setVisibility(VISIBLE);
                getStartButton().setVisibility(GONE);
                tvStart.setText("当前为数据网络");

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayLogic();
                    }
                }, 1000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeConfiguraEvent homeConfiguraEvent) {
        ViewUtils.getActivityFromView(this);
    }

    @Override
    public int getLayoutId() {
        // Layout whose views initView looks up by id.
        return R.layout.video_layout_home_recommend_list;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Lets the owner react when this player is attached to a window.
     */
    public interface Listener {
        void onAttachedToWindow();
    }
}
