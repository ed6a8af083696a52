/*
 * Holds one page of replies in data along with the integer recordCount from the same payload, and
 * neither field has a setter.
 */
package com.prirotia.breakpattern.entity.message;

import java.util.List;

public class ReplyPageBean {

    private List<ReplyBean> data;
    private int recordCount;

    public List<ReplyBean> getData() {
        return data;
    }

    public int getRecordCount() {
        return recordCount;
    }

}
