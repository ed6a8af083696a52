/*
 * Plain holder for a comment push: ids for the comment, article and reply, plus a type, time,
 * content, content type, article type, a user and a url list.
 */
package com.prirotia.breakpattern.entity.push;

import java.util.List;

public class PushCommentBean {

    private int ID;
    private String Type;
    private int ArticleID;
    private int CommentID;
    private int ReplyID;
    /**
     * User is an untyped Object, so callers must check and cast it before use.
     */
    private Object User;
    /**
     * Time is kept as a raw string, with no parsing or format check here.
     */
    private String Time;
    private String Content;
    private String ContentType;
    private int ArticleType;
    /**
     * Url is a wildcard list, so elements can be read only as Object and nothing but null can be
     * added through this reference.
     */
    private List<?> Url;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getArticleID() {
        return ArticleID;
    }

    public void setArticleID(int ArticleID) {
        this.ArticleID = ArticleID;
    }

    public int getCommentID() {
        return CommentID;
    }

    public void setCommentID(int CommentID) {
        this.CommentID = CommentID;
    }

    public int getReplyID() {
        return ReplyID;
    }

    public void setReplyID(int ReplyID) {
        this.ReplyID = ReplyID;
    }

    public Object getUser() {
        return User;
    }

    public void setUser(Object User) {
        this.User = User;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String ContentType) {
        this.ContentType = ContentType;
    }

    public int getArticleType() {
        return ArticleType;
    }

    public void setArticleType(int ArticleType) {
        this.ArticleType = ArticleType;
    }

    public List<?> getUrl() {
        return Url;
    }

    public void setUrl(List<?> Url) {
        this.Url = Url;
    }


}
