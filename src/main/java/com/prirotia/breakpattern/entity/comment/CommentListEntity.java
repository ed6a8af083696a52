/*
 * Response wrapper that adds one page of comments, held in data, to the fields inherited from
 * BaseEntity.
 */
package com.prirotia.breakpattern.entity.comment;

import com.prirotia.breakpattern.base.BaseEntity;

public class CommentListEntity extends BaseEntity {

    private CommentPageBean data;

    public CommentPageBean getData() {
        return data;
    }

    public void setData(CommentPageBean data) {
        this.data = data;
    }
}
