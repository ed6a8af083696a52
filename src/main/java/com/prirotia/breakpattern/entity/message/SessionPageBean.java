/*
 * Holds one page of session items in data together with recordCount from the same payload, and
 * both are read-only from outside.
 */
package com.prirotia.breakpattern.entity.message;

import java.util.List;

public class SessionPageBean {

    private List<SessionBean> data;
    private int recordCount;

    public List<SessionBean> getData() {
        return data;
    }

    public int getRecordCount() {
        return recordCount;
    }

}
