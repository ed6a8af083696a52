/*
 * Declares one callback that receives a URL string when the cover is switched.
 */
package com.prirotia.breakpattern.widget.xrichtext.listener;

public interface BkRichListener {
    /*
     * 切换封面
     */
    void onEditCover(String url);
}
