/*
 * Wraps a list of CashRecordBean under a data field on top of BaseEntity; getData returns the
 * stored list, or null.
 */
package com.prirotia.breakpattern.entity.coin;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.List;

public class CashRecordEntity extends BaseEntity {

    private List<CashRecordBean> data;

    public List<CashRecordBean> getData() {
        return data;
    }

    public void setData(List<CashRecordBean> data) {
        this.data = data;
    }
}
