/*
 * Response wrapper from BaseEntity whose data is a list of ADBean items, returned as stored
 * without a null fallback.
 */
package com.prirotia.breakpattern.entity;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.List;

public class ADListEntity extends BaseEntity {

    private List<ADBean> data;

    public List<ADBean> getData() {
        return data;
    }

}
