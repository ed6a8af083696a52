/*
 * Holds one MediaPlayer for the whole process. prepare releases the previous player, resets the
 * old listener unless it is the caller, then creates a new player wired to this object's callbacks
 * and prepares it asynchronously. Each MediaPlayer callback is forwarded to the current listener,
 * and the buffering percentage is stored for polling. releaseMediaPlayer resets both listener and
 * lastListener, while onError releases only the player so the listener can still show the error.
 */
package com.prirotia.player.video;

import android.media.MediaPlayer;
import android.view.Surface;

import com.prirotia.player.video.base.VideoView;

/**
 * 全局唯一的视频 MediaPlayer，事件交给当前的 listener；全屏时 lastListener 为原来的小播放器
 */
public class VideoManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Created lazily by the synchronized instance(); the other methods are not synchronized.
     */
    private static VideoManager instance;
    private MediaPlayer mediaPlayer;
    private VideoView listener;
    private VideoView lastListener;
    private Surface surface;
    /**
     * An empty string rather than null when there is no tag, so callers can compare it without a
     * null check.
     */
    private String playTag = "";
    private int bufferedPercentage;

    public static synchronized VideoManager instance() {
        if (instance == null) instance = new VideoManager();
        return instance;
    }

    /**
     * 暂停当前播放
     */
    public static void onPause() {
        if (instance().listener != null) instance().listener.onVideoPause();
    }

    public void prepare(String url, String tag, VideoView who) {
        VideoView old = listener;
        // The listener is cleared before the release so releaseMediaPlayer does not reset it. The
        // old view is reset below only when a different view takes over, so a view that prepares
        // again keeps its state.
        listener = null;
        releaseMediaPlayer();
        if (old != null && old != who) old.onCompletion();
        listener = who;
        // The previous surface is dropped; the new player gets its surface through setDisplay.
        surface = null;
        playTag = tag == null ? "" : tag;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setDataSource(url);
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures such as a bad URL are reported like playback errors: the player is
            // released and the listener receives MEDIA_ERROR_UNKNOWN with extra 0.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        // Takes effect immediately when a player exists; passing null detaches the display from
        // the player.
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    public VideoView listener() {
        return listener;
    }

    public void setListener(VideoView listener) {
        this.listener = listener;
    }

    public VideoView lastListener() {
        return lastListener;
    }

    public void setLastListener(VideoView lastListener) {
        this.lastListener = lastListener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public int getCurrentVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getCurrentVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    /**
     * 释放播放器，当前与全屏前的播放器回到初始状态
     */
    public void releaseMediaPlayer() {
        releasePlayerOnly();
        VideoView l = listener, last = lastListener;
        listener = null;
        lastListener = null;
        if (l != null) l.onCompletion();
        // The last != l check avoids resetting the same view twice when it is both listener and
        // lastListener.
        if (last != null && last != l) last.onCompletion();
    }

    private void releasePlayerOnly() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        // The tag and buffer percentage are reset with the player, so getPlayTag returns "" after
        // a release.
        playTag = "";
        bufferedPercentage = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) listener.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) listener.onAutoCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayerOnly();
        if (listener != null) listener.onError(what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) listener.onInfo(what);
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Percentage (0 to 100) of the content buffered so far; read through
        // getBufferedPercentage.
        bufferedPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) listener.onVideoSizeChanged();
    }
}
