/*
 * Player UI on top of VideoPlayer. resolveUIState maps each playback state to a changeUiTo method,
 * and all of them funnel into showWidgets, which sets the bars, start button, loading indicator
 * and cover together, then refreshes the start icon. Entering the playing state posts
 * mDismissTask, which hides the controls after 2.5 s if playback is still running. Each
 * showWidgets call first cancels any pending hide. Taps go through onClickUiToggle, which either
 * hides the controls or re-applies the current state's layout; while the screen is locked, only
 * the lock button is shown.
 */
package com.prirotia.player.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.prirotia.player.R;
import com.prirotia.player.video.base.VideoPlayer;
import com.prirotia.player.video.enviews.ENDownloadView;

/**
 * 标准播放器界面：各播放状态下控件的显示，播放中控件 2.5 秒后自动隐藏
 */
public class StandardVideoPlayer extends VideoPlayer {
    /**
     * Checks the state again when it runs, so pausing within the 2.5 s leaves the controls
     * visible.
     */
    private final Runnable mDismissTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) hideAllWidget();
        }
    };

    public StandardVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardVideoPlayer(Context context) {
        super(context);
    }

    public StandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_video_standard;
    }

    @Override
    public boolean setUpByUrl(String url, boolean cacheWithPlay, java.io.File cachePath, String title) {
        // Sets the title view from mTitle after the base setup, and returns the base call's result
        // unchanged.
        boolean set = super.setUpByUrl(url, cacheWithPlay, cachePath, title);
        if (mTitleTextView != null) mTitleTextView.setText(mTitle);
        return set;
    }

    public void setThumbImageView(View view) {
        // Replaces the cover content. The view is added with -1, -1, which is MATCH_PARENT in both
        // directions.
        mThumbImageView = view;
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, -1, -1);
        }
    }

    public void setShowEditButton(boolean showEditButton) {
        mShowEditButton = showEditButton;
        // The edit button appears only when it is enabled and the top bar is currently visible.
        setViewShowState(mEditButton, showEditButton && mTopContainer != null && mTopContainer.getVisibility() == VISIBLE ? VISIBLE : INVISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    @Override
    protected void showWifiDialog() {
        // If the dialog cannot be shown, for example when the context has no valid window token,
        // playback starts without asking.
        try {
            new AlertDialog.Builder(mContext).setMessage("当前为非wifi网络，是否继续播放？")
                    .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPlayLogic();
                        }
                    }).setNegativeButton("取消", null).show();
        } catch (RuntimeException e) {
            startPlayLogic();
        }
    }

    @Override
    protected void resolveUIState(int state) {
        // Any state not listed leaves the UI unchanged.
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
        }
    }

    /**
     * 控件显示：顶部与底部栏、开始按钮、加载中、封面
     */
    protected void showWidgets(int bars, int start, int loading, int thumb) {
        // Cancels a pending auto-hide so it cannot hide controls that were just shown for another
        // state.
        removeCallbacks(mDismissTask);
        setViewShowState(mTopContainer, bars);
        setViewShowState(mBottomContainer, bars);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mEditButton, bars == VISIBLE && mShowEditButton ? VISIBLE : INVISIBLE);
        // The lock button appears only in fullscreen with locking enabled, and only when the bars
        // are visible or the screen is locked.
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull && (bars == VISIBLE || mLockCurScreen) ? VISIBLE : GONE);
        // Starts the ENDownloadView animation while loading is shown and resets it otherwise.
        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (loading == VISIBLE) ((ENDownloadView) mLoadingProgressBar).start();
            else ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    protected void changeUiToNormal() {
        showWidgets(VISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showWidgets(VISIBLE, INVISIBLE, VISIBLE, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        // While the screen is locked, the playing state shows neither the bars nor the start
        // button, but the auto-hide is still scheduled.
        showWidgets(mLockCurScreen ? INVISIBLE : VISIBLE, mLockCurScreen ? INVISIBLE : VISIBLE, INVISIBLE, INVISIBLE);
        postDelayed(mDismissTask, 2500);
    }

    protected void changeUiToPlayingBufferingShow() {
        showWidgets(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        showWidgets(mLockCurScreen ? INVISIBLE : VISIBLE, mLockCurScreen ? INVISIBLE : VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        showWidgets(VISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToError() {
        showWidgets(VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void hideAllWidget() {
        // The cover keeps its current visibility, so hiding the controls neither reveals nor hides
        // the thumbnail.
        showWidgets(INVISIBLE, INVISIBLE, INVISIBLE, mThumbImageViewLayout == null ? INVISIBLE : mThumbImageViewLayout.getVisibility());
    }

    /**
     * 点击画面：显示或隐藏控件；锁屏时只显示或隐藏锁屏按钮
     */
    @Override
    protected void onClickUiToggle() {
        if (mLockCurScreen) {
            hideAllWidget();
            setViewShowState(mLockScreen, VISIBLE);
        } else if (mTopContainer != null && mTopContainer.getVisibility() == VISIBLE && mCurrentState == CURRENT_STATE_PLAYING) {
            hideAllWidget();
        } else {
            resolveUIState(mCurrentState);
        }
    }

    protected void updateStartImage() {
        // Shows the pause icon while playing, the error icon on error, and the play icon
        // otherwise.
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING ? R.drawable.video_pause_normal
                    : mCurrentState == CURRENT_STATE_ERROR ? R.drawable.video_error_normal : R.drawable.video_play_normal);
        }
    }
}
