/*
 * Response wrapper from BaseEntity whose data carries a single ADBean.
 */
package com.prirotia.breakpattern.entity;

import com.prirotia.breakpattern.base.BaseEntity;

public class ADEntity extends BaseEntity {

    private ADBean data;

    public ADBean getData() {
        return data;
    }

}
