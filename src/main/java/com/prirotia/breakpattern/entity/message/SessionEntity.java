/*
 * Response wrapper whose data field holds a single message or notice item.
 */
package com.prirotia.breakpattern.entity.message;

import com.prirotia.breakpattern.base.BaseEntity;

public class SessionEntity extends BaseEntity {

    private SessionBean data;

    public SessionBean getData() {
        return data;
    }

}
