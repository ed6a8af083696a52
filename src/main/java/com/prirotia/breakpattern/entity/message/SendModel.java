/*
 * Request body for sending a private message. It has setters only, so callers fill in type,
 * content and receiveUserID and then hand the whole object on.
 */
package com.prirotia.breakpattern.entity.message;

/**
 * 发送私信的请求体：type 0 文字
 */
public class SendModel {

    private int type;
    private String content;
    private int receiveUserID;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReceiveUserID(int receiveUserID) {
        this.receiveUserID = receiveUserID;
    }

}
