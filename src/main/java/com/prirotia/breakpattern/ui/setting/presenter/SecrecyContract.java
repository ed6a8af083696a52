/*
 * Pairs a view that shows two integer states, dyn and letter, with a presenter that reads or
 * writes each one. Reading and writing the same state report through the same view method.
 */
package com.prirotia.breakpattern.ui.setting.presenter;

import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface SecrecyContract {

    interface SecrecyView extends AView {
        void showDynByHttp(boolean isSuccess, int state, String msg);

        void showLetterByHttp(boolean isSuccess, int state, String msg);
    }

    interface SecrecyPresenter extends APresenter {
        void getDynByHttp();

        void getLetterByHttp();

        void updateDyn(int state);

        void updateLetter(int range);
    }
}
