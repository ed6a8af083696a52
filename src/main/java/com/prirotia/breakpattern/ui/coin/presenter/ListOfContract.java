/*
 * Pairs a ranking view, which receives a success flag, a list of InviteBean and a message, with a
 * presenter that requests one page of that ranking.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import com.prirotia.breakpattern.entity.coin.InviteBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface ListOfContract {
    interface ListOfView extends AView {
        void showRankData(boolean isOk, List<InviteBean> data, String msg);
    }

    interface ListOfPresenter extends APresenter {
        void requestRank(int page);
    }
}
