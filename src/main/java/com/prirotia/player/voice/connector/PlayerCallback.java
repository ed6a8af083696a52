/*
 * Receives AudioPlayerManager's playback events. Each passes the current data source as model and
 * the reporting manager, so one callback can tell managers apart. Progress and max duration come
 * from MediaPlayer in milliseconds.
 */
package com.prirotia.player.voice.connector;

import com.prirotia.player.voice.manager.AudioPlayerManager;

/**
 * 播放状态回调，model 为当前的数据源
 */
public interface PlayerCallback {
    void onGetMaxDuration(long maxDuration);

    void onPreparing(Object model, AudioPlayerManager manager);

    void onPlaying(Object model, AudioPlayerManager manager);

    void onPause(Object model, AudioPlayerManager manager);

    void onStop(Object model, AudioPlayerManager manager);

    void onFinished(Object model, AudioPlayerManager manager);

    void onProgress(long progress, Object model, AudioPlayerManager manager);

    void onBufferingUpdate(int percent, AudioPlayerManager manager);

    void onSeeking(Object model, AudioPlayerManager manager);

    void onError(Object model, AudioPlayerManager manager, Exception exception);
}
