/*
 * Event with an int type and a string key; getUpdateEvent builds it with type 0 and key "update".
 */
package com.prirotia.breakpattern.entity.event;

public class UserEvent {
    public int type;
    public String key;

    public UserEvent(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public static UserEvent getUpdateEvent() {
        return new UserEvent(0, "update");
    }
}
