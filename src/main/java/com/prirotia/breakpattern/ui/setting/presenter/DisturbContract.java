/*
 * Pairs a view that receives the outcome of a settings update with a presenter that sends one. The
 * view gets back the bean that was sent, with a success flag and a message.
 */
package com.prirotia.breakpattern.ui.setting.presenter;

import com.prirotia.breakpattern.entity.setting.MessageSettingBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface DisturbContract {

    interface DisturbView extends AView {
        void updateResult(boolean isSucess, MessageSettingBean data, String msg);
    }

    interface DisturbPresenter extends APresenter {
        void updateDisturb(MessageSettingBean data);
    }
}
