/*
 * Carries a URL plus the all flag, both set by the constructor.
 */
package com.prirotia.breakpattern.ui.post.cover.event;

public class UpdateCoverEvent {

    public UpdateCoverEvent(boolean all,String url) {
        this.all = all;
        this.url = url;
    }

    //是否全部更新
    public boolean all;
    public  String url;

}
