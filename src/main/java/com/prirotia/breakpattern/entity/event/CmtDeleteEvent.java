/*
 * Event wrapping the CommentBean it concerns. The constructor sets the bean and the setter can
 * replace it afterwards, so receivers see whatever was set last.
 */
package com.prirotia.breakpattern.entity.event;

import com.prirotia.breakpattern.entity.comment.CommentBean;

/**
 * 删除某个具体的评论
 */
public class CmtDeleteEvent {

    private CommentBean commentBean;

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;

    }

    public CmtDeleteEvent(CommentBean commentBean) {
        this.commentBean = commentBean;
    }
}
