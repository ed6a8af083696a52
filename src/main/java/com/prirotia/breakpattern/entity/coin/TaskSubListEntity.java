/*
 * Wraps a list of TaskSubBean under a data field on top of BaseEntity; getData returns the stored
 * list, or null.
 */
package com.prirotia.breakpattern.entity.coin;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.List;

public class TaskSubListEntity extends BaseEntity {

    private List<TaskSubBean> data;

    public List<TaskSubBean> getData() {
        return data;
    }

    public void setData(List<TaskSubBean> data) {
        this.data = data;
    }
}
