/*
 * Response wrapper whose data field holds one page of message sessions rather than a bare list.
 */
package com.prirotia.breakpattern.entity.message;

import com.prirotia.breakpattern.base.BaseEntity;

public class SessionListEntity extends BaseEntity {

    private SessionPageBean data;

    public SessionPageBean getData() {
        return data;
    }

}
