/*
 * One-method callback from a browsing page to its host, with no arguments and no result.
 */
package com.prirotia.breakpattern.common.browse.callback;

/**
 * 图片浏览到最后时请求宿主显示更多内容
 */
public interface OnCallMoreBackActivity {
    void onMoreCallBack();
}
