/*
 * Declares the events a video player reports: prepared, auto-completed, start error, full-screen
 * stop, resume and quit, each with the url and extra objects.
 */
package com.prirotia.player.video.listener;

/**
 * 播放器事件回调，url 为当前播放地址，objects 为标题和播放器
 */
public interface StandardVideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
