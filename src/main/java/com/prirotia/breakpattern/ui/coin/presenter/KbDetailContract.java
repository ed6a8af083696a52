/*
 * Contract for a KB detail screen: the presenter loads KbIn data and a page of history records
 * chosen by index and num, and the view receives each with a success flag and message.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import com.prirotia.breakpattern.entity.coin.KbDetailBean;
import com.prirotia.breakpattern.entity.coin.KbInEntity;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface KbDetailContract {
    interface KbDetailView extends AView {
        void showKbIn(boolean success, KbInEntity entity, String msg);

        void showKbHistory(boolean success, int index, List<KbDetailBean> list, String msg, int code);
    }

    interface KbDetailPresenter extends APresenter {
        void requestKbIn();

        void requestKbHistory(int index, int num);
    }
}
