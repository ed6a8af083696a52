/*
 * Implements every StandardVideoAllCallBack event as a no-op, so an anonymous subclass can
 * override just the events it handles; each method ignores its url and objects.
 */
package com.prirotia.player.video.listener;

/**
 * 空实现，按需重写
 */
public class SampleListener implements StandardVideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
