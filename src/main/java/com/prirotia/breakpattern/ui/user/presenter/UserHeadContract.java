/*
 * Pairs a presenter that takes one selected LocalMedia image for the user's head picture with a
 * view callback that reports a boolean outcome and a message.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.renrafen.selector.entity.LocalMedia;

public interface UserHeadContract {
    interface UserHeadPresenter extends APresenter {
        public void updateUserHead(LocalMedia headImg);
    }
    interface UserHeadView extends AView {
        public void updateResult(boolean bRet, String msg);
    }
}
