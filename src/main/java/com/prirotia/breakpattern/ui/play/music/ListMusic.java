package com.prirotia.breakpattern.ui.play.music;

import com.prirotia.breakpattern.ui.play.ListVoice;
import com.prirotia.player.voice.manager.AudioPlayerManager;

/**
 * Adds buffering, completion, seek and maximum-duration events to ListVoice. Each event except
 * onGetMaxDuration also receives the AudioPlayerManager involved.
 */
public interface ListMusic extends ListVoice{
    /**
     * 播放器缓冲进度
     * @param percent
     * @param audioPlayerManager
     */
    void onBufferingUpdate(int percent, AudioPlayerManager audioPlayerManager);

    /**
     * 播放完成
     * @param params
     * @param audioPlayerManager
     */
    void onFinished(Object params, AudioPlayerManager audioPlayerManager);

    /**
     * 拖动条停止拖动进度
     * @param params
     * @param audioPlayerManager
     */
    void onSeeking(Object params, AudioPlayerManager audioPlayerManager);

    /**
     * 获取最大进度
     * @param maxDuration
     */
    void onGetMaxDuration(long maxDuration);
}
