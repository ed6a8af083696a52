/*
 * One page of received likes with the total record count. getData returns the list as stored,
 * which may be null.
 */
package com.prirotia.breakpattern.entity.message;

import java.util.List;

public class LikedPageBean {

    private List<LikedBean> data;
    private int recordCount;

    public List<LikedBean> getData() {
        return data;
    }

    public int getRecordCount() {
        return recordCount;
    }

}
