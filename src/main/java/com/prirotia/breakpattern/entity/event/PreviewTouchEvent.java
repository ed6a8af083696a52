/*
 * Event carrying one touch flag, set by the constructor and read from the public field.
 */
package com.prirotia.breakpattern.entity.event;

public class PreviewTouchEvent {
    public boolean isTouch;

    public PreviewTouchEvent(boolean isTouch) {
        this.isTouch = isTouch;
    }
}
