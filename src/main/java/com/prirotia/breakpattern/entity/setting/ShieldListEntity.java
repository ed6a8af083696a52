/*
 * Wraps a list of UserSmallBean entries as the data payload of a BaseEntity. The list is returned
 * exactly as stored, which may be null.
 */
package com.prirotia.breakpattern.entity.setting;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.user.UserSmallBean;

import java.util.List;

public class ShieldListEntity extends BaseEntity {
    private List<UserSmallBean> data;

    public List<UserSmallBean> getData() {
        return data;
    }

    public void setData(List<UserSmallBean> data) {
        this.data = data;
    }
}
