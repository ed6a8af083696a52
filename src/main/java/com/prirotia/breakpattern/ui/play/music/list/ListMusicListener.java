/*
 * Callbacks reporting when a ListMusicPlayer is shown in or hidden from a window, or clicked along
 * with its VoiceBean.
 */
package com.prirotia.breakpattern.ui.play.music.list;

import com.prirotia.player.voice.bean.VoiceBean;

public interface ListMusicListener {

    //显示到窗口
    void onShowToWindow(ListMusicPlayer player);

    //隐藏
    void onHideToWindow(ListMusicPlayer player);

    /**
     * 点击该条目
     * @param player
     */
    void onClickPlayer(ListMusicPlayer player, VoiceBean bean);

}
