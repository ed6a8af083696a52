/*
 * Pairs a paged cash-record request with its view callback. The index the presenter was given
 * comes back in showCashRecord so the view can match the result to its request.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import com.prirotia.breakpattern.entity.coin.CashRecordBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface CashManagerContract {
    interface CashManagerView extends AView {
        void showCashRecord(boolean isSuccess, int index, List<CashRecordBean> list, String msg);
    }

    interface CashManagerPresenter extends APresenter {
        void requestCashRecord(int index, int num);
    }
}
