/*
 * Wraps a list of GenderBean options under data and extends the shared BaseEntity. data stays null
 * until it is set.
 */
package com.prirotia.breakpattern.entity.user;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.ArrayList;

public class GenderListEntity extends BaseEntity {
    private ArrayList<GenderBean> data;

    public ArrayList<GenderBean> getData() {
        return data;
    }

    public void setData(ArrayList<GenderBean> data) {
        this.data = data;
    }
}
