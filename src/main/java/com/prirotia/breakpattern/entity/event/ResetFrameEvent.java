/*
 * Event carrying the id of one grid, set by the constructor and read from the public field.
 */
package com.prirotia.breakpattern.entity.event;

public class ResetFrameEvent {
    public int gridId;

    public ResetFrameEvent(int gridId) {
        this.gridId = gridId;
    }
}
