/*
 * Event carrying a string key that names a sticker action, with constant keys for delete and
 * update. Only the delete key has a factory; an update event is built through the public
 * constructor.
 */
package com.prirotia.breakpattern.entity.event;

public class StickerEvent {
    public static final String DELETE_FLAG = "delete_sticker";
    public static final String UPDATE_FLAG = "update_sticker";
    public String key;

    public StickerEvent(String key) {
        this.key = key;
    }

    public static StickerEvent getDeleteEvent() {
        return new StickerEvent(DELETE_FLAG);
    }
}
