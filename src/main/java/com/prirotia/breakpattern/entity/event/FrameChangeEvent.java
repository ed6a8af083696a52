/*
 * Event for a border change, carrying the chosen BorderBean and, optionally, the adapter it came
 * from.
 */
package com.prirotia.breakpattern.entity.event;

import com.prirotia.breakpattern.entity.post.BorderBean;
import com.prirotia.breakpattern.ui.post.widget.adapter.FrameView2ChildAdapter;

/**
 * @Description: 边框改变事件
 */
public class FrameChangeEvent {

    public FrameView2ChildAdapter adapter;
    public BorderBean borderBean;

    public FrameChangeEvent(FrameView2ChildAdapter adapter, BorderBean borderBean) {
        this.adapter = adapter;
        this.borderBean = borderBean;
    }

    /**
     * Leaves adapter null, so receivers must not assume an adapter is present.
     */
    public FrameChangeEvent(BorderBean borderBean) {
        this.borderBean = borderBean;
    }
}
