/*
 * Response wrapper extending BaseEntity whose data field carries a list of BorderGroupBean groups.
 */
package com.prirotia.breakpattern.entity.post;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.List;

public class BorderEntity extends BaseEntity {


    private List<BorderGroupBean> data;

    public List<BorderGroupBean> getData() {
        return data;
    }

    public void setData(List<BorderGroupBean> data) {
        this.data = data;
    }


}
