/*
 * Drives one MediaPlayer per data source through a small state machine held in state.
 * setDataSource records the source, and prepare builds a fresh MediaPlayer and prepares it
 * asynchronously. onPrepared then applies any seek kept in pendingSeek and plays if playWhenReady
 * is set. While playing, a main-thread Runnable reports progress every 100 ms. Every event goes to
 * the callback, or to a shared empty one when none is set.
 */
package com.prirotia.player.voice.manager;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.prirotia.player.voice.connector.EmptyCallback;
import com.prirotia.player.voice.connector.IPlayer;
import com.prirotia.player.voice.connector.PlayerCallback;

/**
 * 音频播放管理，基于 MediaPlayer。
 * 状态: 0 空闲, 1 已设置数据源, 2 准备中, 4 播放中, 5 暂停, 6 已准备, 7 播放完成, 8 错误, 9 已停止
 */
public class AudioPlayerManager implements IPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    public static final int STATE_IDLE = 0, STATE_INITIALIZED = 1, STATE_PREPARING = 2, STATE_PLAYING = 4,
            STATE_PAUSED = 5, STATE_PREPARED = 6, STATE_COMPLETED = 7, STATE_ERROR = 8, STATE_STOPPED = 9;
    /**
     * A fallback so that cb() never returns null and event calls need no null checks.
     */
    private static final PlayerCallback EMPTY = new EmptyCallback();
    private static AudioPlayerManager instance;

    private MediaPlayer player;
    private PlayerCallback callback;
    private Object source;
    private int state = STATE_IDLE;
    /**
     * Whether onPrepared should start playback; start and pause can change it while preparing.
     */
    private boolean playWhenReady;
    /**
     * A seek position in ms waiting for preparation; -1 means none.
     */
    private int pendingSeek = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself only while playing, so pausing, completing or resetting ends the
            // loop.
            if (state == STATE_PLAYING && player != null) {
                cb().onProgress(player.getCurrentPosition(), source, AudioPlayerManager.this);
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * 全局共用的播放器
     */
    public static AudioPlayerManager get() {
        if (instance == null) instance = new AudioPlayerManager();
        return instance;
    }

    /**
     * 独立的播放器
     */
    public static AudioPlayerManager getNotOnly() {
        return new AudioPlayerManager();
    }

    private PlayerCallback cb() {
        return callback != null ? callback : EMPTY;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    /**
     * 同一数据源不会打断当前播放
     */
    public void setDataSource(Object source) {
        // An equal non-null source returns early and keeps the player and its state; any other
        // source, including null, releases the old player.
        if (source != null && source.equals(this.source)) return;
        resetPlayer();
        this.source = source;
        state = source == null ? STATE_IDLE : STATE_INITIALIZED;
    }

    private void resetPlayer() {
        handler.removeCallbacks(ticker);
        if (player != null) player.release();
        player = null;
        pendingSeek = -1;
    }

    private boolean prepared() {
        return state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED;
    }

    @Override
    public void prepareAsync() {
        // Does nothing while preparing or once prepared, so repeated calls do not restart
        // preparation.
        if (source != null && !prepared() && state != STATE_PREPARING) prepare(false);
    }

    private void prepare(boolean play) {
        // resetPlayer clears pendingSeek, so the value is saved and restored to survive the
        // rebuild.
        int seek = pendingSeek;
        resetPlayer();
        pendingSeek = seek;
        playWhenReady = play;
        try {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setDataSource(source.toString());
            state = STATE_PREPARING;
            cb().onPreparing(source, this);
            // Errors thrown by setDataSource or prepareAsync go to fail and leave the state at
            // STATE_ERROR.
            player.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        resetPlayer();
        state = STATE_ERROR;
        cb().onError(source, this, e);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = STATE_PREPARED;
        cb().onGetMaxDuration(mp.getDuration());
        // Applies a seek requested before preparation finished, then clears it.
        if (pendingSeek >= 0) mp.seekTo(pendingSeek);
        pendingSeek = -1;
        if (playWhenReady) play();
    }

    private void play() {
        player.start();
        state = STATE_PLAYING;
        cb().onPlaying(source, this);
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    /**
     * 播放中再次调用为暂停，暂停时为继续，其余状态从头准备并播放
     */
    @Override
    public void start() {
        switch (state) {
            case STATE_PLAYING:
                pause();
                break;
            case STATE_PAUSED:
            case STATE_PREPARED:
                play();
                break;
            case STATE_PREPARING:
                playWhenReady = true;
                break;
            default:
                // Covers idle, initialized, completed, error and stopped: a new MediaPlayer is
                // built and plays once ready, so a finished track starts over.
                if (source != null) prepare(true);
        }
    }

    @Override
    public void start(Object model, boolean reset) {
        start(model, reset, true);
    }

    /**
     * @param reset 为 true 时即使数据源相同也从头开始
     * @param play  为 false 时只准备不播放
     */
    public void start(Object model, boolean reset, boolean play) {
        // Clearing the source first makes the next setDataSource treat even an equal model as new.
        if (reset) setDataSource(null);
        setDataSource(model);
        // When play is true and the source is already playing, nothing happens, so this path never
        // pauses; otherwise start plays, resumes or prepares.
        if (!play) prepareAsync();
        else if (state != STATE_PLAYING) start();
    }

    @Override
    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            handler.removeCallbacks(ticker);
            state = STATE_PAUSED;
            cb().onPause(source, this);
        } else if (state == STATE_PREPARING) {
            playWhenReady = false;
        }
    }

    @Override
    public void resume() {
        if (state == STATE_PAUSED) play();
    }

    @Override
    public void seekTo(int position) {
        // Before preparation, including when there is no player, the position is stored and
        // onPrepared applies it later.
        if (player != null && prepared()) {
            player.seekTo(position);
            cb().onSeeking(source, this);
        } else {
            pendingSeek = position;
        }
    }

    @Override
    public void stop() {
        // With no player there is nothing loaded, so no stop event is sent; the source is kept, so
        // start prepares it again.
        if (player == null) return;
        resetPlayer();
        state = STATE_STOPPED;
        cb().onStop(source, this);
    }

    @Override
    public void release() {
        resetPlayer();
        state = STATE_IDLE;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(ticker);
        state = STATE_COMPLETED;
        cb().onFinished(source, this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not also
        // called.
        fail(new Exception("MediaPlayer error " + what + "," + extra));
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        cb().onBufferingUpdate(percent, this);
    }
}
