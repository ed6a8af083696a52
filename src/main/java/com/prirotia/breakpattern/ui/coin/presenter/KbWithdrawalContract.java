/*
 * Contract in which InvitePresenter fetches a KB number as a BigDecimal and submits an application
 * with amount, type, account and real name, and InviteView receives both results.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.math.BigDecimal;

public interface KbWithdrawalContract {
    interface InviteView extends AView {
        void showKbNum(boolean success, BigDecimal num, String msg);

        void applyResult(boolean success, String code, String msg);

    }

    interface InvitePresenter extends APresenter {
        void requestKbNum();

        void applyInvite(int num,int type,String account,String realName);
    }
}
