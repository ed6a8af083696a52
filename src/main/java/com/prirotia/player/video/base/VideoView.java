/*
 * Tracks a playback state machine over the player shared through VideoManager and hosts the
 * TextureView that shows its frames. setUp stores the URL and title, startPlayLogic asks the
 * manager to prepare, and onPrepared then either starts or pauses. The control methods act on the
 * player only while this view is the manager's listener or last listener. Every state change
 * passes through setStateAndUi, which calls the subclass's resolveUIState.
 */
package com.prirotia.player.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prirotia.player.video.VideoManager;
import com.prirotia.player.video.listener.StandardVideoAllCallBack;

import java.io.File;

/**
 * 播放状态与 VideoManager 的衔接：准备、播放、暂停、完成、错误，以及视频画面的 TextureView
 */
public abstract class VideoView extends FrameLayout implements TextureView.SurfaceTextureListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * States are stored in mCurrentState and compared only for equality.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl = "";
    protected String mTitle = "";
    protected String mPlayTag = "";
    /**
     * -1 means no pending seek. seekTo stores the time here when no player is in playback, and
     * onPrepared applies any value above 0 and then clears it.
     */
    protected long mSeekOnStart = -1;
    /**
     * Last known position in milliseconds. It is updated on pause and by subclasses, and zeroed on
     * a URL change or on completion.
     */
    protected long mCurrentPosition;
    protected boolean mIfCurrentIsFullscreen;
    /**
     * Set when a pause is requested during preparation, so onPrepared enters PAUSE instead of
     * starting.
     */
    protected boolean mPauseBeforePrepared;
    protected ViewGroup mTextureViewContainer;
    protected TextureView mTextureView;
    /**
     * Wraps the current SurfaceTexture; it is non-null only between the available and destroyed
     * callbacks.
     */
    protected Surface mSurface;
    protected AudioManager mAudioManager;
    protected StandardVideoAllCallBack mVideoAllCallBack;

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The flag is set before init, so subclass init can already see whether this is a fullscreen
     * instance.
     */
    public VideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    protected abstract void resolveUIState(int state);

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        resolveUIState(state);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUpByUrl(url, cacheWithPlay, null, title);
    }

    /**
     * cacheWithPlay 与 cachePath 不使用边播边缓存，直接播放地址
     */
    public boolean setUpByUrl(String url, boolean cacheWithPlay, File cachePath, String title) {
        // Null becomes "". The position is reset only when the URL actually changes, so setting
        // the same URL again keeps the resume point.
        if (!mUrl.equals(url == null ? "" : url)) mCurrentPosition = 0;
        mUrl = url == null ? "" : url;
        mTitle = title == null ? "" : title;
        // A view bound to the live player keeps its state; otherwise it returns to NORMAL.
        if (!isCurrentListener()) setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        startPrepare();
    }

    protected void startPrepare() {
        if (mAudioManager != null)
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mPauseBeforePrepared = false;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        VideoManager.instance().prepare(mUrl, mPlayTag, this);
        // If prepare has already moved this view out of PREPAREING, no texture view is added.
        if (mCurrentState == CURRENT_STATE_PREPAREING) addTextureView();
    }

    protected boolean isCurrentListener() {
        VideoManager m = VideoManager.instance();
        // Also counting the last listener keeps the inline player bound while its fullscreen copy
        // holds the player.
        return m.getMediaPlayer() != null && (m.listener() == this || m.lastListener() == this);
    }

    private MediaPlayer player() {
        return isCurrentListener() ? VideoManager.instance().getMediaPlayer() : null;
    }

    private boolean inPlayback() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START
                || mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_AUTO_COMPLETE;
    }

    public void onPrepared() {
        // Ignores the callback unless this view is still preparing and bound to the player.
        if (mCurrentState != CURRENT_STATE_PREPAREING || player() == null) return;
        MediaPlayer mp = player();
        if (mSeekOnStart > 0) mp.seekTo((int) mSeekOnStart);
        mSeekOnStart = -1;
        if (mPauseBeforePrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            mp.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
    }

    public void onAutoCompletion() {
        // Zeroed so that the restart from AUTO_COMPLETE begins at the start.
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mAudioManager != null) mAudioManager.abandonAudioFocus(this);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    /**
     * 播放器被释放
     */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        // Drops the texture view so the next prepare builds a fresh one.
        removeTextureView();
        if (mAudioManager != null) mAudioManager.abandonAudioFocus(this);
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        removeTextureView();
    }

    public void onInfo(int what) {
        // Buffering only toggles between PLAYING and BUFFERING_START; a buffering end that arrives
        // while paused leaves the pause in place.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoSizeChanged() {
        // Re-runs the aspect-fit onMeasure with the new video size.
        if (mTextureView != null) mTextureView.requestLayout();
    }

    public void onVideoPause() {
        // During preparation the pause is only recorded and is applied in onPrepared.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            return;
        }
        MediaPlayer mp = player();
        if (mp != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            // Saved before pausing, so getCurrentPositionWhenPlaying can still report it after the
            // player is gone.
            mCurrentPosition = mp.getCurrentPosition();
            mp.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = false;
            return;
        }
        MediaPlayer mp = player();
        if (mp != null && mCurrentState == CURRENT_STATE_PAUSE) {
            mp.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        // A bound view releases through the manager; an unbound one only resets its own UI.
        if (isCurrentListener()) VideoManager.instance().releaseMediaPlayer();
        else setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        VideoManager.instance().releaseMediaPlayer();
    }

    public void seekTo(long time) {
        MediaPlayer mp = player();
        // Seeks immediately only while a player is in playback; otherwise the time waits in
        // mSeekOnStart.
        if (mp != null && inPlayback()) mp.seekTo((int) time);
        else mSeekOnStart = time;
    }

    public int getDuration() {
        MediaPlayer mp = player();
        // Returns 0 when unbound or not in playback. VideoPlayer treats 0 as unknown, disabling
        // drag seeking and showing 0%.
        return mp != null && inPlayback() ? mp.getDuration() : 0;
    }

    /**
     * 播放器已释放时为最后记下的位置（暂停或进度更新时）
     */
    public int getCurrentPositionWhenPlaying() {
        MediaPlayer mp = player();
        return mp != null && inPlayback() ? mp.getCurrentPosition() : (int) mCurrentPosition;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /**
     * 由失去音频焦点触发
     */
    protected void dealAudioFocusLoss() {
        onVideoPause();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // A duck-able loss is not matched, so playback continues.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Posted so the pause runs on the view's UI thread after the focus callback returns.
            post(new Runnable() {
                @Override
                public void run() {
                    dealAudioFocusLoss();
                }
            });
        }
    }

    /**
     * 成为当前画面：已有画面时直接交给播放器，否则新建 TextureView
     */
    protected void addTextureView() {
        // An existing view with a live surface is reused by handing that surface to the player
        // again.
        if (mTextureView != null && mSurface != null) {
            VideoManager.instance().setDisplay(mSurface);
            return;
        }
        removeTextureView();
        ViewGroup parent = mTextureViewContainer != null ? mTextureViewContainer : this;
        mTextureView = new TextureView(getContext()) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
                int vw = VideoManager.instance().getCurrentVideoWidth(), vh = VideoManager.instance().getCurrentVideoHeight();
                if (vw > 0 && vh > 0 && w > 0 && h > 0) {
                    // Fits the video inside the box. For example, a 1080x1920 box with 1920x1080
                    // video gives 1920*1920 > 1080*1080, so h = 1080*1080/1920 = 607.
                    if (vw * h > w * vh) h = w * vh / vw;
                    else w = h * vw / vh;
                }
                setMeasuredDimension(w, h);
            }
        };
        mTextureView.setSurfaceTextureListener(this);
        ViewGroup.LayoutParams lp;
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-1, -1);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp = rl;
        } else {
            lp = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
        }
        // Index 0 places the video behind the controls in the same container.
        parent.addView(mTextureView, 0, lp);
    }

    protected void removeTextureView() {
        if (mTextureView != null && mTextureView.getParent() != null)
            ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
        mTextureView = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        // Only the current listener hands its surface to the player; other views keep theirs until
        // addTextureView.
        if (VideoManager.instance().listener() == this) VideoManager.instance().setDisplay(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (VideoManager.instance().listener() == this) VideoManager.instance().setDisplay(null);
        if (mSurface != null) mSurface.release();
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
