/*
 * Tracks the one list video player in use, together with the hash of the context that registered
 * it through updatePlayer. Pause and resume calls from that context act on the player, and calls
 * from other contexts are ignored. stopByDelete drops the player when its URL matches.
 */
package com.prirotia.breakpattern.utils;

import android.content.Context;

import com.prirotia.breakpattern.ui.play.BkVideoPlayer;
import com.prirotia.breakpattern.ui.play.voide.SwitchUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 视频播放工具类
 */
public class ListVideoManager {
    private static ListVideoManager listVideoManager;
    private BkVideoPlayer videoPlayer;
    private int flagHashCode;
    /**
     * Set only when this class pauses the player, so onVideoResumeByContext never resumes a video
     * that the user paused.
     */
    private boolean pauseOnPlaying = false;
    /**
     * When false, onVideoPauseByContext leaves the video playing. Only the registered context can
     * change it.
     */
    private boolean onPauseToVideo = true;

    public static ListVideoManager getInstance() {
        if (listVideoManager == null) {
            synchronized (ListVideoManager.class) {
                if (listVideoManager == null) {
                    listVideoManager = new ListVideoManager();
                }
            }
        }
        return listVideoManager;
    }

    public void onVideoPauseByContext(Context context) {
        if (context == null) {
            return;
        }
        int hashCode = context.hashCode();
        if (flagHashCode == hashCode && onPauseToVideo) {
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                pauseOnPlaying = true;
                videoPlayer.onVideoPause();
            }
        }
    }

    /**
     * Pauses the player rather than stopping it, then forgets it, so later context calls no longer
     * reach it.
     */
    public void stopByDelete(@NotNull String url) {
        if (videoPlayer != null && videoPlayer.isSameUrl(url)) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.onVideoPause();
            }
            videoPlayer = null;
        }
    }

    public void onVideoStopAll(Context context) {
        if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.isPaused())) {
            pauseOnPlaying = true;
            videoPlayer.onVideoPause();
        }
    }

    public void onVideoResumeByContext(Context context) {
        if (context == null) {
            return;
        }
        int hashCode = context.hashCode();
        if (flagHashCode == hashCode && pauseOnPlaying) {
            if (videoPlayer != null && videoPlayer.isPaused()) {
                pauseOnPlaying = false;
                videoPlayer.onVideoResume();
            }
        }
    }

    private ListVideoManager() {

    }

    public void setOnPauseToVideo(Context context, boolean onPauseToVideo) {
        if (context == null) {
            return;
        }
        int hashCode = context.hashCode();
        if (flagHashCode == hashCode) {
            this.onPauseToVideo = onPauseToVideo;
        }
    }

    /**
     * Runs SwitchUtil's option and clone steps on the current player before pointing it at its
     * surface. Does nothing when no player is registered.
     */
    public void setSurfaceToPlayOrReset() {
        if (videoPlayer != null) {
            SwitchUtil.optionPlayer(videoPlayer, videoPlayer.getPlayTag(), true, "");
            SwitchUtil.clonePlayState(videoPlayer);
            videoPlayer.setSurfaceToPlay();
        }
    }

    /**
     * Replaces any earlier player without pausing it. The context hash set here decides which
     * context's pause, resume and setOnPauseToVideo calls take effect.
     */
    public void updatePlayer(@NotNull Context context, @NotNull BkVideoPlayer videoPlayer) {
        this.flagHashCode = context.hashCode();
        this.videoPlayer = videoPlayer;
    }

}
