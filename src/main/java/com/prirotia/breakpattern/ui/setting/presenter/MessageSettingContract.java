/*
 * Pairs the message settings view with its presenter. The presenter loads or saves a
 * MessageSettingBean. The view receives either the loaded bean or, after a save, the bean that was
 * sent, each with a success flag and a message.
 */
package com.prirotia.breakpattern.ui.setting.presenter;

import com.prirotia.breakpattern.entity.setting.MessageSettingBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface MessageSettingContract {

    interface MessageView extends AView {
        void showMessageSetting(boolean isSucess, MessageSettingBean data, String msg);

        void updateSettingResult(boolean isSucess, MessageSettingBean postBean, String msg);
    }

    interface MessagePresenter extends APresenter {
        void getMessageSetting();

        void updateSetting(MessageSettingBean postBean);
    }
}
