/*
 * Receives the EndPageView whose end page was shown or hidden.
 */
package com.prirotia.breakpattern.ui.play.dmk.endpage;

public interface ShowListener {
    /**
     * 显示的回调
     */
    void onShowEndPage(EndPageView view);

    /**
     * 隐藏的回调
     */
    void onHideEndPage(EndPageView view);

}
