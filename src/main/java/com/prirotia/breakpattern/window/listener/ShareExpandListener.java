/*
 * Callbacks a share panel raises: one after a successful share with the shared item, and three
 * action callbacks that also receive the panel.
 */
package com.prirotia.breakpattern.window.listener;

import com.prirotia.breakpattern.window.ShareExpandWindow2;

/**
 * ShareExpandWindow2 的操作回调，T 为分享的对象（文章、评论或用户）
 */
public interface ShareExpandListener<T> {
    void onShareSuccess(T data);

    void onReport(ShareExpandWindow2 window);

    void onDelete(ShareExpandWindow2 window, T data);

    void onBlock(ShareExpandWindow2 window, T data);
}
