/*
 * Implements PlayerCallback with an empty body for every event shown, so it can be passed wherever
 * a callback is required when the caller needs no notifications; a subclass can override just the
 * events it cares about.
 */
package com.prirotia.player.voice.connector;

import com.prirotia.player.voice.manager.AudioPlayerManager;

public class EmptyCallback implements PlayerCallback {
    @Override
    public void onGetMaxDuration(long maxDuration) {

    }

    @Override
    public void onPreparing(Object model, AudioPlayerManager manager) {

    }

    @Override
    public void onPlaying(Object model, AudioPlayerManager manager) {

    }

    @Override
    public void onPause(Object model, AudioPlayerManager manager) {

    }

    @Override
    public void onStop(Object model, AudioPlayerManager manager) {

    }

    @Override
    public void onFinished(Object model, AudioPlayerManager manager) {

    }

    @Override
    public void onProgress(long progress, Object model, AudioPlayerManager manager) {

    }

    @Override
    public void onBufferingUpdate(int percent, AudioPlayerManager manager) {

    }

    @Override
    public void onSeeking(Object model, AudioPlayerManager manager) {

    }

    /**
     * The exception passed in is discarded here as well, so errors show up only if a subclass
     * overrides this method.
     */
    @Override
    public void onError(Object model, AudioPlayerManager manager, Exception exception) {

    }
}
