/*
 * Response wrapper from BaseEntity whose data is a single CommentBean.
 */
package com.prirotia.breakpattern.entity.comment;

import com.prirotia.breakpattern.base.BaseEntity;

public class CommentDetailEntity extends BaseEntity {

    private CommentBean data;

    public CommentBean getData() {
        return data;
    }

}
