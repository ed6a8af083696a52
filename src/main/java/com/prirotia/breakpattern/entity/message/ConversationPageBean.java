/*
 * One page of conversations with the total record count. Unlike CommentPageBean, getData returns
 * null when no list was set.
 */
package com.prirotia.breakpattern.entity.message;

import java.util.List;

/**
 * 会话分页
 */
public class ConversationPageBean {

    private List<ConversationBean> data;
    private int recordCount;

    public List<ConversationBean> getData() {
        return data;
    }

    public int getRecordCount() {
        return recordCount;
    }

}
