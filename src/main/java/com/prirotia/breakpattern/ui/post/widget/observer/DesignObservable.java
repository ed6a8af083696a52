/*
 * Observable contract with the same method set as java.util.Observable, typed to DesignObserver:
 * registration, changed flag, notification and count.
 */
package com.prirotia.breakpattern.ui.post.widget.observer;

public interface DesignObservable<T extends DesignObserver> {
    void addObserver(T observer);
    void deleteObserver(T observer);
    void notifyObservers();
    void notifyObservers(java.lang.Object arg);
    void deleteObservers();
    void setChanged();
    void clearChanged();
    boolean hasChanged();
    int countObservers();
}
