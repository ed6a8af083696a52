/*
 * Response wrapper whose string data can also be read as a boolean. getBooleanData is true for
 * "true" in any letter case, and false for null or any other text.
 */
package com.prirotia.breakpattern.entity;

import com.prirotia.breakpattern.base.BaseEntity;

public class StringEntity extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** data 为 "true" 时为真 */
    public boolean getBooleanData() {
        return Boolean.parseBoolean(data);
    }
}
