/*
 * Receives one playback progress report; times are in milliseconds and percents are ints.
 */
package com.prirotia.player.video.listener;

/**
 * 播放进度：当前时间、总时长(毫秒)、播放百分比、缓冲百分比
 */
public interface VideoProgressListener {
    void onProgress(int currentTime, int totalTime, int percent, int bufferPercent);
}
