/*
 * Response wrapper from BaseEntity whose data is a primitive int, so it reads 0 until set.
 */
package com.prirotia.breakpattern.entity;

import com.prirotia.breakpattern.base.BaseEntity;

public class IntegerEntity extends BaseEntity {

    private int data;

    public int getData() {
        return data;
    }

}
