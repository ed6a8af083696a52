/*
 * Base for search result pages: it keeps the current search key and triggers searchByKey only when
 * a new key differs from the stored one.
 */
package com.prirotia.breakpattern.ui.search.fragment;

import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.module_lib.base.persenter.APresenter;

public abstract class BaseSearchFragment<P extends APresenter> extends BkBaseFragment<P> {
    protected String searchKey = "";
    public void updateSearchKey(String key) {
        // A null key is stored as an empty string, but it is still passed to searchByKey as null.
        if (!searchKey.equals(key)) {
            searchKey = key==null?"":key;
            searchByKey(key);
        }
    }

    protected abstract void searchByKey(String key);
}
