/*
 * Read-only summary of a related post: its id, type, title and cover image url, exposed only
 * through getters.
 */
package com.prirotia.breakpattern.entity.article;

/**
 * 相关帖子的简要信息（封面小图）
 */
public class ArticleSmallBean {

    private int id;
    private int type;
    private String title;
    private String cover;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

}
