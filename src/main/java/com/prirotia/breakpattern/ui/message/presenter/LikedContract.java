/*
 * Pairs the view callback that receives one page of liked entries, or a failure message, with the
 * presenter request that loads that page.
 */
package com.prirotia.breakpattern.ui.message.presenter;

import com.prirotia.breakpattern.entity.message.LikedPageBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface LikedContract {

    interface LikedView extends AView {
        void showLikedList(boolean success, boolean pageOne, LikedPageBean pageBean, String msg);
    }

    interface LikedPresenter extends APresenter {
        void requestLikedMy(int index, int sessionId);
    }
}
