/*
 * Callbacks a list preview player raises for a tap on the player, for sharing and for opening more
 * details.
 */
package com.prirotia.breakpattern.ui.play.listener;

import com.prirotia.breakpattern.ui.play.ListPreviewPlayer;

public interface PreVideoListener {
    /**
     * 点击播放器
     */
    boolean onClickPlayer(ListPreviewPlayer listPlayer);

    /**
     * 分享
     */
    void onShare();

    /**
     * 更多详情
     */
    void goMoreDetails();

}
