/*
 * Received reply notice that reuses every LikedBean field and getter, adding the top comment id.
 */
package com.prirotia.breakpattern.entity.message;

/**
 * 收到的评论回复：与收到的赞字段相同，另带顶层评论 id
 */
public class ReplyBean extends LikedBean {

    private int topCommentID;

    public int getTopCommentID() {
        return topCommentID;
    }
}
