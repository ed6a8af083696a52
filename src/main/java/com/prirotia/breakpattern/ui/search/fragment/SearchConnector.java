/*
 * Lets a caller pass a new search keyword onward.
 */
package com.prirotia.breakpattern.ui.search.fragment;

public interface SearchConnector {
    void updateSearchKey(String searchKey);
}
