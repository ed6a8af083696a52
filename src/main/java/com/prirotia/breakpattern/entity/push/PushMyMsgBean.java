/*
 * Plain holder for a personal message push: a user id and a Url kept as an untyped Object.
 */
package com.prirotia.breakpattern.entity.push;

public class PushMyMsgBean {

    private int UserID;
    private Object Url;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public Object getUrl() {
        return Url;
    }

    public void setUrl(Object Url) {
        this.Url = Url;
    }

}
