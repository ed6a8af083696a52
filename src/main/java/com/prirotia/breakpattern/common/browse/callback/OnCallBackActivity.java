/*
 * Contract a host activity implements so its browsing fragments can hand back navigation to it and
 * ask it to download an attachment's url under a file name.
 */
package com.prirotia.breakpattern.common.browse.callback;

import com.prirotia.breakpattern.entity.article.AttachmentsBean;

/**
 * 图片浏览页中的Fragment回调宿主Activity
 */
public interface OnCallBackActivity {
    void onActivityBackPressed();

    void downLoadByCall(AttachmentsBean attachmentsBean, String url, String saveName);
}
