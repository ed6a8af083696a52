/*
 * Holds at most one saved player state in a static field, shared by every page in the process.
 * savePlayState overwrites it, clonePlayState copies it into another player, and release clears
 * it.
 */
package com.prirotia.breakpattern.ui.play.voide;

/**
 * 列表与详情之间无缝续播：保存上一个播放器的播放参数，新页面的播放器取回继续播放
 */
public class SwitchUtil {
    private static SwitchVideo sSwitchVideo;

    public static void savePlayState(SwitchVideo switchVideo) {
        // Stores whatever saveState returns, replacing any earlier saved state.
        sSwitchVideo = switchVideo.saveState();
    }

    public static void clonePlayState(SwitchVideo switchVideo) {
        // Does nothing when no state is saved, for example after release.
        if (sSwitchVideo != null) {
            switchVideo.cloneState(sSwitchVideo);
        }
    }

    public static boolean hasVideo() {
        return sSwitchVideo != null;
    }

    public static void optionPlayer(SwitchVideo player, String url, boolean cache, String title) {
        // Only configures the player's url, cache flag and title; it does not touch the saved
        // state.
        player.setSwitchUrl(url);
        player.setSwitchCache(cache);
        player.setSwitchTitle(title);
    }

    public static void release() {
        sSwitchVideo = null;
    }
}
