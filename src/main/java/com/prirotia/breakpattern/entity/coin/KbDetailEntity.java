/*
 * Wraps a list of KbDetailBean under a data field on top of BaseEntity; getData returns the stored
 * list, or null.
 */
package com.prirotia.breakpattern.entity.coin;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.List;

public class KbDetailEntity extends BaseEntity {

    private List<KbDetailBean> data;

    public List<KbDetailBean> getData() {
        return data;
    }

    public void setData(List<KbDetailBean> data) {
        this.data = data;
    }
}
