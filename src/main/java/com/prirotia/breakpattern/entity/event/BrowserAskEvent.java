/*
 * Event carrying one string key, set once by the constructor and readable as a public field.
 */
package com.prirotia.breakpattern.entity.event;

public class BrowserAskEvent {
    public String key;

    public BrowserAskEvent(String key) {
        this.key = key;
    }
}
