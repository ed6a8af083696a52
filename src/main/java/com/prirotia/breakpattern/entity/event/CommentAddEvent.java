/*
 * Event about a newly added comment, built for one of two targets. The article constructor sets
 * dataBean and marks isArticle true, and the comment constructor sets commentBean and marks it
 * false. Each constructor leaves the other bean null, so receivers should branch on isArticle
 * before reading a bean. The setters change each field on its own, so they can break that pairing.
 */
package com.prirotia.breakpattern.entity.event;

import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;

public class CommentAddEvent {
    private ArticleBean dataBean;
    private CommentBean commentBean;

    private boolean isArticle;

    public CommentAddEvent(ArticleBean dataBean) {
        this.dataBean = dataBean;
        this.isArticle = true;
    }

    public CommentAddEvent(CommentBean commentBean) {
        this.commentBean = commentBean;
        this.isArticle = false;
    }

    public ArticleBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(ArticleBean dataBean) {
        this.dataBean = dataBean;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public boolean isArticle() {
        return isArticle;
    }

    public void setArticle(boolean article) {
        isArticle = article;
    }

}
