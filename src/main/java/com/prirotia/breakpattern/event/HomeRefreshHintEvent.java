/*
 * Event carrying a single boolean, shouldHint, which is set through the constructor.
 */
package com.prirotia.breakpattern.event;

public class HomeRefreshHintEvent {
    public boolean shouldHint = false;
    public HomeRefreshHintEvent(boolean shouldHint) {
        this.shouldHint = shouldHint;
    }

}
