/*
 * Pairs a settings view that learns whether logout succeeded with a presenter that requests
 * logout.
 */
package com.prirotia.breakpattern.ui.setting.presenter;

import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface SettingContract {
    interface SettingView extends AView {
        void logout(boolean isSucess, String msg);
    }

    interface SettingPresenter extends APresenter {
        void logout();
    }
}
