/*
 * Response wrapper from BaseEntity whose data is a list of strings, returned without a null
 * fallback.
 */
package com.prirotia.breakpattern.entity;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.List;

public class ReportEntity extends BaseEntity {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

}
