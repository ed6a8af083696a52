/*
 * Event pairing an existing CommentBean with a second one in newComment; both are set only by the
 * constructor and exposed as public fields.
 */
package com.prirotia.breakpattern.entity.event;

import com.prirotia.breakpattern.entity.comment.CommentBean;

public class CommentEvent {
    public CommentBean commentBean;
    public CommentBean newComment;

    public CommentEvent(CommentBean commentBean, CommentBean newComment) {
        this.commentBean = commentBean;
        this.newComment = newComment;
    }
}
