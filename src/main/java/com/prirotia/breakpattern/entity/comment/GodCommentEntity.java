/*
 * Response wrapper from BaseEntity whose data is the single highlighted comment, carried as a
 * CommentBean.
 */
package com.prirotia.breakpattern.entity.comment;

import com.prirotia.breakpattern.base.BaseEntity;

/**
 * 神评论
 */
public class GodCommentEntity extends BaseEntity {

    private CommentBean data;

    public CommentBean getData() {
        return data;
    }

}
