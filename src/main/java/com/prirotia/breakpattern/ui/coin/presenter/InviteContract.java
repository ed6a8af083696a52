/*
 * Contract for fetching the user's own invite code, which the view receives with a success flag
 * and message.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface InviteContract {
    interface InviteView extends AView {
        void showMyCode(boolean success, String code, String msg);

    }

    interface InvitePresenter extends APresenter {
        void requestMyCode();
    }
}
