/*
 * Contract for the invite income list: the presenter requests the invite records and the view
 * receives them as a list with a success flag and message.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import com.prirotia.breakpattern.entity.coin.InviteBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface InviteIncomeContract {
    interface InviteIncomeView extends AView {
        void showInviteData(boolean success, List<InviteBean> list, String msg);
    }

    interface InviteIncomePresenter extends APresenter {
        void requestInvite();
    }
}
