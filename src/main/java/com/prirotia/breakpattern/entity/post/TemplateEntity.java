/*
 * Carries a list of TemplateDataBean records in its data field on top of BaseEntity; data is null
 * until it is set.
 */
package com.prirotia.breakpattern.entity.post;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.ArrayList;

public class TemplateEntity extends BaseEntity {

    private ArrayList<TemplateDataBean> data;

    public ArrayList<TemplateDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<TemplateDataBean> data) {
        this.data = data;
    }


}
