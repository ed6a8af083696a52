/*
 * Event asking for a share to one social platform, carrying the object to share, an int share type
 * and the target SHARE_MEDIA. Each static factory comes in two forms: one fills in the generic
 * type for its kind (SHARE_COMMENT, SHARE_ARTICLE or SHARE_USER), and one takes an explicit type.
 * The payload has no getter here and the events are raw ShareEvent instances, so the type is not
 * checked when the event is built.
 */
package com.prirotia.breakpattern.entity.event;

import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareEvent <T> {
    /**
     * Article share types are 0 to 3, with 9 as the generic article type that getArticleEvent uses
     * when no type is given.
     */
    public static final int SHARE_TEXT_ARTICLE = 0;
    public static final int SHARE_IMAGE_ARTICLE = 1;
    public static final int SHARE_VIDEO_ARTICLE = 2;
    public static final int SHARE_VOICE_ARTICLE = 3;
    public static final int SHARE_ARTICLE = 9;

    /**
     * Comment share types mirror the article ones offset by 10, so 10 to 13 match 0 to 3 and 19
     * matches 9.
     */
    public static final int SHARE_TEXT_COMMENT = 10;
    public static final int SHARE_IMAGE_COMMENT = 11;
    public static final int SHARE_VIDEO_COMMENT = 12;
    public static final int SHARE_VOICE_COMMENT = 13;
    public static final int SHARE_COMMENT = 19;
    /**
     * The single user share type; getUserEvent uses it when no type is given.
     */
    public static final int SHARE_USER = 21;
    private T t;
    private int shareType;
    private SHARE_MEDIA platform;

    public ShareEvent(T data, int type, SHARE_MEDIA platform) {
        t = data;
        shareType = type;
        this.platform = platform;
    }

    public static ShareEvent getCommentEvent(CommentBean commentBean, SHARE_MEDIA shareMedia) {
        return new ShareEvent(commentBean, SHARE_COMMENT, shareMedia);
    }

    /**
     * The type is passed through unchecked, so any int, including an article code, is accepted for
     * a comment payload.
     */
    public static ShareEvent getCommentEvent(CommentBean commentBean,int type, SHARE_MEDIA shareMedia) {
        return new ShareEvent(commentBean, type, shareMedia);
    }

    public static ShareEvent getArticleEvent(ArticleBean articleBean, SHARE_MEDIA shareMedia) {
        return new ShareEvent(articleBean, SHARE_ARTICLE, shareMedia);
    }

    public static ShareEvent getArticleEvent(ArticleBean articleBean,int type, SHARE_MEDIA shareMedia) {
        return new ShareEvent(articleBean, type, shareMedia);
    }

    public static ShareEvent getUserEvent(UserBean userBean, SHARE_MEDIA shareMedia) {
        return new ShareEvent(userBean, SHARE_USER, shareMedia);
    }

    public static ShareEvent getUserEvent(UserBean userBean,int type, SHARE_MEDIA shareMedia) {
        return new ShareEvent(userBean, type, shareMedia);
    }
}
