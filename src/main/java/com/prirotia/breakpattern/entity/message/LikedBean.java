/*
 * One received-like notice. The type text says whether a post or a comment was liked. The notice
 * points through ids to the related post, comment and reply, and it carries the content with its
 * type label, a time and the acting user. Every field is read through a getter only, and ReplyBean
 * reuses all of them while adding a top comment id.
 */
package com.prirotia.breakpattern.entity.message;

import com.prirotia.breakpattern.entity.user.UserBean;

/**
 * 收到的赞：type 为 "article" 或 "comment"；contentType 为被赞/被回复内容的类型文字
 */
public class LikedBean {

    private int id;
    private String type;
    private int articleID;
    private int articleType;
    private int commentID;
    private int replyID;
    private String content;
    private String contentType;
    private String time;
    private UserBean user;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getArticleID() {
        return articleID;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getCommentID() {
        return commentID;
    }

    public int getReplyID() {
        return replyID;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTime() {
        return time;
    }

    public UserBean getUser() {
        return user;
    }

}
