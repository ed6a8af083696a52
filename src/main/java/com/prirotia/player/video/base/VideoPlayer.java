/*
 * Builds the on-screen controls over the playback states of VideoView. init inflates the subclass
 * layout and wires clicks, the seek bar and a gesture detector, and mProgressTask refreshes the
 * bar and time labels every 300 ms while playing. Fullscreen is a second instance of the same
 * subclass, created through its (Context, Boolean) constructor and added to the activity's content
 * view. mFullPlayer and mSmallPlayer link the two instances, and the manager's listener moves to
 * the copy. The inline player records which bars and orientation it changed, so that
 * clearFullscreenLayout on the copy can restore them and hand playback back.
 */
package com.prirotia.player.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.prirotia.player.R;
import com.prirotia.player.video.VideoManager;
import com.prirotia.player.video.listener.LockClickListener;
import com.prirotia.player.video.listener.VideoProgressListener;
import com.prirotia.player.video.utils.CommonUtil;
import com.prirotia.player.video.utils.OrientationUtils;

/**
 * 播放控制：控件、点击与手势、进度、锁屏和全屏切换
 */
public abstract class VideoPlayer extends VideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Each lookup in init returns null when the subclass layout lacks that id, which is why the
     * wiring and the progress updates check these views for null.
     */
    protected View mStartButton;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected View mLoadingProgressBar;
    protected View mEditButton;
    protected View mThumbImageView;
    protected ImageView mLockScreen;
    protected SeekBar mProgressBar;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected GestureDetector mGestureDetector;
    protected Handler mHandler;

    /**
     * Enables horizontal drag seeking in onScroll.
     */
    protected boolean mIsTouchWiget = true;
    /**
     * Together with mLockLand, this lets startWindowFullscreen force landscape, but only for a
     * video wider than tall.
     */
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation = true;
    /**
     * Copied into the fullscreen player, and not read elsewhere in this class.
     */
    protected boolean mNeedLockFull;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mShowEditButton;
    /**
     * While true, double taps and drag seeking are ignored, but a single tap still toggles the UI.
     */
    protected boolean mLockCurScreen;
    protected LockClickListener mLockClickListener;
    protected VideoProgressListener mVideoProgressListener;

    /**
     * Set on the inline player while its fullscreen copy exists; mSmallPlayer is set on the copy
     * and points back to the inline player.
     */
    protected VideoPlayer mFullPlayer;
    protected VideoPlayer mSmallPlayer;
    /**
     * The first three record what startWindowFullscreen changed and are read back from the inline
     * player on exit. mTouchSeeking stays true during a drag or seek bar touch, so the progress
     * task won't overwrite the bar.
     */
    private boolean mHidActionBar, mHidStatusBar, mTurnedLand, mTouchSeeking;
    /**
     * Target of a drag seek, applied only when the finger lifts.
     */
    private long mSeekTimePosition;
    /**
     * Requested orientation saved before landscape is forced, and restored on exit.
     */
    private int mPrevOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // Stops without reposting when a fullscreen copy exists, because the copy runs its own
            // task. It also stops outside PLAYING and PAUSE; a paused player gets one final
            // refresh.
            if (mFullPlayer != null || (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE)) return;
            int position = getCurrentPositionWhenPlaying(), duration = getDuration();
            mCurrentPosition = position;
            if (!mTouchSeeking) setProgressAndTime(position, duration);
            // Reposts only while PLAYING. Buffering ends the loop until setStateAndUi(PLAYING)
            // posts it again.
            if (mCurrentState == CURRENT_STATE_PLAYING) mHandler.postDelayed(this, 300);
        }
    };

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getLayoutId();

    @Override
    protected void init(Context context) {
        super.init(context);
        mHandler = new Handler(Looper.getMainLooper());
        // This runs from the VideoView constructor, before the subclass's own field initializers,
        // so getLayoutId must not depend on subclass instance fields.
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mLoadingProgressBar = findViewById(R.id.loading);
        mEditButton = findViewById(R.id.iv_edit);
        mLockScreen = findViewById(R.id.lock_screen);
        mProgressBar = findViewById(R.id.progress);
        mTitleTextView = findViewById(R.id.title);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTextureViewContainer = findViewById(R.id.surface_container);
        // The back button is wired only on fullscreen instances. The Boolean constructor sets
        // mIfCurrentIsFullscreen before init runs.
        for (View v : new View[]{mStartButton, mFullscreenButton, mLockScreen, mIfCurrentIsFullscreen ? mBackButton : null, mThumbImageViewLayout})
            if (v != null) v.setOnClickListener(this);
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is required for the detector to go on reporting taps and
                // scrolls for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed taps wait out the double-tap window, so a double tap does not also
                // toggle the UI.
                onClickUiToggle();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mLockCurScreen) touchDoubleUp();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                int duration = getDuration();
                if (!mIsTouchWiget || mLockCurScreen || e1 == null || duration <= 0 || getWidth() == 0) return false;
                // The gesture must start more horizontal than vertical. Once seeking has begun,
                // vertical drift no longer cancels it.
                if (!mTouchSeeking && Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) return false;
                mTouchSeeking = true;
                // The offset is measured from the down point, not added per event. For example,
                // with duration 60000 ms, a width of 1000 px, a 250 px drag and a position of
                // 10000, the target is 10000 + 250*60000/1000 = 25000, clamped to 0..duration.
                mSeekTimePosition = Math.max(0, Math.min(duration, mCurrentPosition + (long) ((e2.getX() - e1.getX()) * duration / getWidth())));
                setProgressAndTime(mSeekTimePosition, duration);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector. Returning true keeps this view receiving the whole
        // gesture, including the up that commits a drag seek.
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (mTouchSeeking && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mTouchSeeking = false;
            seekTo(mSeekTimePosition);
        }
        return true;
    }

    protected abstract void onClickUiToggle();

    /**
     * Overridable; by default a double tap acts like the start button.
     */
    protected void touchDoubleUp() {
        clickStartIcon();
    }

    /**
     * Overridable hook; by default it starts playback without prompting.
     */
    protected void showWifiDialog() {
        startPlayLogic();
    }

    /**
     * 开始按钮：按当前状态开始、暂停、继续或重新播放
     */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                // The tip applies only to URLs starting with "http" (which includes https) when
                // Wi‑Fi is not connected.
                if (mNeedShowWifiTip && mUrl.startsWith("http") && !CommonUtil.isWifiConnected(mContext)) showWifiDialog();
                else startPlayLogic();
                break;
            case CURRENT_STATE_ERROR:
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
            // Buffering counts as playing, so a tap pauses. PREPAREING has no case, so taps during
            // preparation do nothing.
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                if (mIfCurrentIsFullscreen && mVideoAllCallBack != null) mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                if (mIfCurrentIsFullscreen && mVideoAllCallBack != null) mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) clearFullscreenLayout();
            else startWindowFullscreen(getContext(), true, true);
        } else if (v == mBackButton) {
            clearFullscreenLayout();
        } else if (v == mLockScreen) {
            // The lock state flips first, so the listener receives the new value before the UI
            // toggles.
            mLockCurScreen = !mLockCurScreen;
            mLockScreen.setSelected(mLockCurScreen);
            if (mLockClickListener != null) mLockClickListener.onClick(v, mLockCurScreen);
            onClickUiToggle();
        } else if (v == mThumbImageViewLayout && mCurrentState == CURRENT_STATE_NORMAL) {
            clickStartIcon();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        if (mHandler != null) {
            // Removing first keeps at most one progress task pending, and entering PLAYING
            // restarts the loop straight away.
            mHandler.removeCallbacks(mProgressTask);
            if (state == CURRENT_STATE_PLAYING) mHandler.post(mProgressTask);
        }
        // Resets the bar and time labels before the subclass updates its UI for the new state.
        if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE) setProgressAndTime(0, getDuration());
        super.setStateAndUi(state);
    }

    protected void setProgressAndTime(long position, int duration) {
        // Long arithmetic avoids overflow. For example, position 30000 with duration 120000 gives
        // 25. An unknown duration (0) gives 0.
        int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
        // Buffered percentage comes from the shared manager only while this view is bound to its
        // player.
        int buffer = isCurrentListener() ? VideoManager.instance().getBufferedPercentage() : 0;
        if (mProgressBar != null) {
            mProgressBar.setProgress(percent);
            mProgressBar.setSecondaryProgress(buffer);
        }
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
        // The listener is skipped while the duration is unknown.
        if (mVideoProgressListener != null && duration > 0)
            mVideoProgressListener.onProgress((int) position, duration, percent, buffer);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only updates the time label while the user drags; the actual seek waits for
        // onStopTrackingTouch. For example, progress 50 of 200000 ms shows 100000 ms.
        if (fromUser && mCurrentTimeTextView != null)
            mCurrentTimeTextView.setText(CommonUtil.stringForTime((long) getDuration() * progress / 100));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchSeeking = false;
        // Converts percent back to milliseconds. For example, 25% of 120000 seeks to 30000.
        seekTo((long) getDuration() * seekBar.getProgress() / 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending progress posts so no task runs for a detached view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public VideoPlayer getFullWindowPlayer() {
        return mFullPlayer;
    }

    public VideoPlayer getCurrentPlayer() {
        // Returns the fullscreen copy when it exists, otherwise this player.
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /**
     * 新建同类播放器铺满 Activity 内容区并接管播放
     *
     * @param actionBar 是否隐藏 ActionBar
     * @param statusBar 是否隐藏状态栏
     */
    public VideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        // Closes any fullscreen player already in this activity, so only one is shown at a time.
        backFromWindowFull(activity);
        VideoPlayer full;
        try {
            // Every subclass needs a public (Context, Boolean) constructor; a reflection failure
            // is rethrown as IllegalStateException.
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        full.mSmallPlayer = this;
        mFullPlayer = full;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mPlayTag = mPlayTag;
        full.mSeekOnStart = mSeekOnStart;
        full.mCurrentPosition = mCurrentPosition;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mLockClickListener = mLockClickListener;
        full.mVideoProgressListener = mVideoProgressListener;
        full.mIsTouchWiget = mIsTouchWiget;
        full.mNeedLockFull = mNeedLockFull;
        full.mNeedShowWifiTip = mNeedShowWifiTip;
        full.mShowEditButton = mShowEditButton;
        if (full.mTitleTextView != null) full.mTitleTextView.setText(mTitle);
        // Cleared so that a record from an earlier fullscreen session is not restored again.
        mHidActionBar = false;
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                mHidActionBar = true;
            }
        }
        // Hides the status bar only if it is not already hidden, so exiting never clears a flag
        // the activity set itself.
        mHidStatusBar = statusBar && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        if (mHidStatusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Uses the manager's current video size. Before that size is known (for example 0x0),
        // there is no rotation; 1920x1080 rotates.
        mTurnedLand = (mLockLand || mRotateViewAuto) && VideoManager.instance().getCurrentVideoWidth() > VideoManager.instance().getCurrentVideoHeight();
        if (mTurnedLand) {
            mPrevOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // -1 is MATCH_PARENT, so the copy covers the whole content area above the page.
        content.addView(full, new FrameLayout.LayoutParams(-1, -1));
        if (mShowFullAnimation) {
            full.setAlpha(0f);
            full.animate().alpha(1f).setDuration(300).start();
        }
        VideoManager manager = VideoManager.instance();
        // The copy takes over only if this view holds the live player. Recording this view as the
        // last listener keeps isCurrentListener true for it as well.
        if (manager.listener() == this && manager.getMediaPlayer() != null) {
            manager.setLastListener(this);
            manager.setListener(full);
            full.addTextureView();
        }
        // Passes the current state on, so the copy shows matching controls and starts its own
        // progress task if PLAYING.
        full.setStateAndUi(mCurrentState);
        return full;
    }

    /**
     * 全屏播放器退出，播放交回原播放器
     */
    protected void clearFullscreenLayout() {
        // Only fullscreen copies can exit fullscreen.
        if (!mIfCurrentIsFullscreen) return;
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        mHandler.removeCallbacksAndMessages(null);
        VideoPlayer small = mSmallPlayer;
        // Without a linked inline player there is nothing to restore.
        if (small == null) return;
        small.mFullPlayer = null;
        if (activity != null) {
            if (small.mHidStatusBar) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // mHidActionBar is only ever set for an AppCompatActivity, so this cast holds whenever
            // the flag is true.
            if (small.mHidActionBar && ((AppCompatActivity) activity).getSupportActionBar() != null)
                ((AppCompatActivity) activity).getSupportActionBar().show();
            if (small.mTurnedLand) activity.setRequestedOrientation(small.mPrevOrientation);
        }
        VideoManager manager = VideoManager.instance();
        if (manager.listener() == this) {
            // Playback goes back to the recorded last listener, or to the inline player if none is
            // recorded. That player then re-attaches its surface.
            VideoView back = manager.lastListener() != null ? manager.lastListener() : small;
            manager.setListener(back);
            manager.setLastListener(null);
            back.addTextureView();
        }
        // The inline player takes the copy's position and state, so it resumes where fullscreen
        // left off.
        small.mCurrentPosition = mCurrentPosition;
        small.setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    /**
     * 退出 Activity 中显示的全屏播放器，有全屏播放器时返回 true
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) return false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Scans from the topmost child down and clears the first fullscreen player it finds.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof VideoPlayer && ((VideoPlayer) child).mIfCurrentIsFullscreen) {
                ((VideoPlayer) child).clearFullscreenLayout();
                return true;
            }
        }
        return false;
    }

    /**
     * 屏幕转为横屏时进入全屏，转回竖屏时退出全屏
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        // Landscape enters fullscreen unless it is already shown; any other orientation leaves it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen && mFullPlayer == null) startWindowFullscreen(activity, true, true);
        } else if (mFullPlayer != null) {
            backFromWindowFull(activity);
        }
    }

    public View getStartButton() {
        return mStartButton;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setVideoProgressListener(VideoProgressListener videoProgressListener) {
        mVideoProgressListener = videoProgressListener;
    }
}
