/*
 * Empty implementation of every ShareExpandListener method, so a caller can subclass it and
 * override only the callbacks it needs; the rest are ignored.
 */
package com.prirotia.breakpattern.window.listener;

import com.prirotia.breakpattern.window.ShareExpandWindow2;

public class SimpleShareExpandListener<T> implements ShareExpandListener<T> {
    @Override
    public void onShareSuccess(T data) {
    }

    @Override
    public void onReport(ShareExpandWindow2 window) {
    }

    @Override
    public void onDelete(ShareExpandWindow2 window, T data) {
    }

    @Override
    public void onBlock(ShareExpandWindow2 window, T data) {
    }
}
