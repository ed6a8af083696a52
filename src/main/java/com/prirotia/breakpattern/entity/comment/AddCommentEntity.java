/*
 * Wraps a single CommentBean under a public data field on top of BaseEntity.
 */
package com.prirotia.breakpattern.entity.comment;

import com.prirotia.breakpattern.base.BaseEntity;

public class AddCommentEntity extends BaseEntity {
    public CommentBean data;

    public CommentBean getData() {
        return data;
    }

    public void setData(CommentBean data) {
        this.data = data;
    }
}
