/*
 * Pairs the view callback that receives one page of reply entries, or a failure message, with the
 * presenter request that loads that page.
 */
package com.prirotia.breakpattern.ui.message.presenter;

import com.prirotia.breakpattern.entity.message.ReplyPageBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface ReplyContract {

    interface ReplyView extends AView {
        void showReplyList(boolean success, boolean pageOne, ReplyPageBean pageBean, String msg);
    }

    interface ReplyPresenter extends APresenter {
        void requestReplyMy(int index, int cId);
    }
}
