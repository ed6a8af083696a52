/*
 * Pairs the presenter and view for user label settings: the presenter loads the label list and
 * saves a JSON selection, and the view receives each result together with the network code.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import com.prirotia.breakpattern.entity.user.LabelListEntity;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface LabelSetContract {

    interface LabelSetPresenter extends APresenter {
        void requestLabel();

        /**
         * data is a JSON string that is sent as the request body.
         */
        void saveUserLabel(String data);
    }

    interface LabelSetView extends AView {

        void showLabelByRequest(boolean isSuccess, LabelListEntity.DataBean data, String message, int netCode);

        void saveLabelResult(boolean isSuccess, String message, int netCode);
    }

}
