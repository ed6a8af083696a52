/*
 * Pairs a view and presenter interface that add no methods beyond AView and APresenter.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface MyConcernContract {

    interface MyConcernView extends AView{

    }

    interface MyConcernPresenter extends APresenter{

    }
}
