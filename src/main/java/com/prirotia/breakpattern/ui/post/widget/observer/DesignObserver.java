/*
 * Receives updates from a DesignObservable together with an arbitrary argument object.
 */
package com.prirotia.breakpattern.ui.post.widget.observer;

public interface DesignObserver {
    void update(DesignObservable observable, java.lang.Object arg);
}
