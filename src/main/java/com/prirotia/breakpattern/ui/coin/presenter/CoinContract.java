/*
 * Pairs the coin screen's view and presenter. There is one request each for the Kb amount, the
 * activity list and the message status, and each is answered through one view method.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.coin.BkActivityBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.math.BigDecimal;
import java.util.List;

public interface CoinContract {
    interface CoinView extends AView {
        void showKbNum(boolean isSuccess, BigDecimal num, String msg);

        void showActivityData(boolean isSuccess, List<BkActivityBean> dataBeanList, String msg);

        /**
         * dataBean can be null. The presenter sends null when a token return code comes back.
         */
        void updateMsgInfo(MessageStatusEntity.DataBean dataBean);
    }

    interface CoinPresenter extends APresenter {
        void requestKbNum();

        void requestActivityList();

        void getMsgInfo();
    }
}
