// Stand-in for GSYVideoPlayer's GSYVideoPlayer: the project's own player (com.prirotia.player, driving android.media.MediaPlayer) with the GSY members the callers use.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.prirotia.player.video.StandardVideoPlayer;
import com.prirotia.player.video.VideoManager;
import com.prirotia.player.video.listener.StandardVideoAllCallBack;
import com.prirotia.player.video.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.io.File;

public class GSYVideoPlayer extends StandardVideoPlayer {
    protected String mOriginUrl = "";
    protected boolean mCache;
    protected float mSeekRatio = 1;
    /** The thin progress bar of the layout (id bottom_progressbar), when it has one. */
    protected ProgressBar mBottomProgressBar;

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        int id = getResources().getIdentifier("bottom_progressbar", "id", context.getPackageName());
        if (id != 0 && findViewById(id) instanceof ProgressBar) mBottomProgressBar = findViewById(id);
    }

    @Override
    public GSYVideoPlayer getFullWindowPlayer() {
        return (GSYVideoPlayer) super.getFullWindowPlayer();
    }

    public VideoManager getGSYVideoManager() {
        return VideoManager.instance();
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mCache = cacheWithPlay;
        if (url != null && !url.equals(mOriginUrl)) mOriginUrl = url;
        return setUpByUrl(url, cacheWithPlay, cachePath, title);
    }

    public void setVideoAllCallBack(StandardVideoAllCallBack callBack) {
        setStandardVideoAllCallBack(callBack);
    }

    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
    }

    public Context getActivityContext() {
        return CommonUtil.scanForActivity(getContext());
    }

    public int getCurrentVideoWidth() {
        return VideoManager.instance().getCurrentVideoWidth();
    }

    public int getCurrentVideoHeight() {
        return VideoManager.instance().getCurrentVideoHeight();
    }

    public boolean isInPlayingState() {
        return mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    /** GSY start-button handling: reports the click to a GSYSampleCallBack, and starts through startButtonLogic. */
    @Override
    protected void clickStartIcon() {
        GSYSampleCallBack cb = mVideoAllCallBack instanceof GSYSampleCallBack ? (GSYSampleCallBack) mVideoAllCallBack : null;
        if (mCurrentState == CURRENT_STATE_NORMAL) {
            if (cb != null) cb.onClickStartIcon(mUrl, mTitle, this);
            if (mNeedShowWifiTip && mUrl.startsWith("http") && !CommonUtil.isWifiConnected(mContext)) showWifiDialog();
            else startButtonLogic();
            return;
        }
        if (cb != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            cb.onClickStop(mUrl, mTitle, this);
        }
        super.clickStartIcon();
    }

    protected void startButtonLogic() {
        startPlayLogic();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // startAfterPrepared is an empty hook in this stub, unlike GSYVideoPlayer, where that
        // method itself starts the media and sets the playing state.
        if (mCurrentState == CURRENT_STATE_PLAYING) startAfterPrepared();
    }

    /** Called once playback has started after preparing. */
    public void startAfterPrepared() {
    }

    /** Back to the idle state. */
    public void onVideoReset() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    protected void dealAudioFocusLoss() {
        onLossAudio();
    }

    protected void onLossAudio() {
        super.dealAudioFocusLoss();
    }

    protected void changeUiToClear() {
        showWidgets(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        changeUiToClear();
    }

    protected void changeUiToPlayingBufferingClear() {
        showWidgets(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    protected void changeUiToCompleteClear() {
        showWidgets(INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    /** Copies the playback parameters and state of one player to another (used to hand a video on between screens). */
    public void cloneParams(GSYVideoPlayer from, GSYVideoPlayer to) {
        // Only these nine fields are copied in this stub, while the library's cloneParams also
        // carries over more, such as looping, speed and the callbacks.
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mPlayTag = from.mPlayTag;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mSeekRatio = from.mSeekRatio;
        to.mCurrentState = from.mCurrentState;
    }
}
