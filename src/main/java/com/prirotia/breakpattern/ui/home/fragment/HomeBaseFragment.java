/*
 * Common base for the home pager's pages, joining the presenter-backed fragment with the
 * RefreshListener contract.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.ui.home.listener.RefreshListener;
import com.prirotia.module_lib.base.persenter.APresenter;

public abstract class HomeBaseFragment<T extends APresenter> extends BkBaseFragment<T> implements RefreshListener {

}
