/*
 * Wraps a list of BkActivityBean under a data field on top of BaseEntity; getData returns the
 * stored list, or null.
 */
package com.prirotia.breakpattern.entity.coin;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.List;

public class BkActivityEntity extends BaseEntity {

    private List<BkActivityBean> data;

    public List<BkActivityBean> getData() {
        return data;
    }

    public void setData(List<BkActivityBean> data) {
        this.data = data;
    }
}
