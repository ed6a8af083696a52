/*
 * Response wrapper from BaseEntity whose data is a BigDecimal, so decimal amounts stay exact
 * instead of passing through double.
 */
package com.prirotia.breakpattern.entity;

import com.prirotia.breakpattern.base.BaseEntity;
import java.math.BigDecimal;

public class BigDecimalEntity extends BaseEntity {

    private BigDecimal data;

    public BigDecimal getData() {
        return data;
    }

}
