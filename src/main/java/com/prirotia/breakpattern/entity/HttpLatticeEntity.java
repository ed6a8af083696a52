/*
 * Response wrapper from BaseEntity whose data is the list of HttpLatticeBean templates.
 */
package com.prirotia.breakpattern.entity;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.List;

public class HttpLatticeEntity extends BaseEntity {

    private List<HttpLatticeBean> data;

    public List<HttpLatticeBean> getData() {
        return data;
    }

}
