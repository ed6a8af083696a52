/*
 * Plays short beeps on the system stream for refresh and download completion through one lazily
 * created ToneGenerator at volume 60. play calls the synchronized, repeat-safe init first, so
 * callers need not call init themselves.
 */
package com.prirotia.breakpattern.utils;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 提示音：刷新完成、下载完成
 */
public class SoundPlayUtils {
    private static ToneGenerator toneGenerator;

    public static synchronized void init() {
        if (toneGenerator == null) {
            try {
                // If construction throws, toneGenerator stays null, playback is skipped, and each
                // later play tries to create it again.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 60);
            } catch (RuntimeException e) {
                // 系统没有可用的音频通道时不播放提示音
                e.printStackTrace();
            }
        }
    }

    private static void play(int tone, int durationMs) {
        init();
        if (toneGenerator != null) {
            toneGenerator.startTone(tone, durationMs);
        }
    }

    public static void playRefresh() {
        play(ToneGenerator.TONE_PROP_BEEP, 80);
    }

    public static void playDownload() {
        play(ToneGenerator.TONE_PROP_ACK, 150);
    }
}
