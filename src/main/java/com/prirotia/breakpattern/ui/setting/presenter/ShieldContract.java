/*
 * Pairs a view that shows a list of UserSmallBean entries, and the result of releasing one, with a
 * presenter that requests the list and releases a single entry. The release result carries the
 * entry concerned.
 */
package com.prirotia.breakpattern.ui.setting.presenter;

import com.prirotia.breakpattern.entity.user.UserSmallBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface ShieldContract {
    interface ShieldView extends AView {
        void showShieldResult(boolean isSucess, List<UserSmallBean> dataList, String msg);

        void releaseResult(boolean isSucess, UserSmallBean data, String msg);
    }

    interface ShieldPresenter extends APresenter{
        void requestShieldList();

        void releaseShield(UserSmallBean data);
    }
}
