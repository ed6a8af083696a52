/*
 * Keeps one shared, lazily created event. Each getInstance(hasActionData, hasBackData) call
 * overwrites its two flags, so every holder sees the latest values. clear drops the event, and the
 * next getInstance builds a fresh one with both flags false.
 */
package com.prirotia.breakpattern.ui.post.cover.event;

//设计中存在要回退的数据
public class DesignBackEvent {
    private static DesignBackEvent designBackEvent;

    public boolean hasBackData;
    public boolean hasActionData;

    public static DesignBackEvent getInstance() {
        if (designBackEvent == null) {
            designBackEvent = new DesignBackEvent();
        }
        return designBackEvent;
    }

    /**
     * The argument order puts hasActionData first, unlike the field order.
     */
    public static DesignBackEvent getInstance(boolean hasActionData,boolean hasBackData) {
        if (designBackEvent == null) {
            designBackEvent = new DesignBackEvent();
        }
        designBackEvent.hasBackData = hasBackData;
        designBackEvent.hasActionData = hasActionData;
        return designBackEvent;
    }

    public static void clear() {
        if (designBackEvent != null) {
            designBackEvent = null;
        }
    }
}
