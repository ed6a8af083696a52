/*
 * Declares the playback controls a player offers: starting a model, pausing, resuming, seeking,
 * stopping and releasing.
 */
package com.prirotia.player.voice.connector;

public interface IPlayer {

    void start(Object model, boolean reset);

    void start();

    void pause();

    void prepareAsync();

    void resume();

    void seekTo(int position);

    void stop();

    void release();
}
