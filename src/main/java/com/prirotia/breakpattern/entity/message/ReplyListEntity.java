/*
 * Response wrapper whose data field holds one page of replies, in addition to the fields
 * BaseEntity carries.
 */
package com.prirotia.breakpattern.entity.message;

import com.prirotia.breakpattern.base.BaseEntity;

public class ReplyListEntity extends BaseEntity {

    private ReplyPageBean data;

    public ReplyPageBean getData() {
        return data;
    }

}
