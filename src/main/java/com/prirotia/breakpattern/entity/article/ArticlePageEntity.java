/*
 * Wraps one ArticleListBean page, with its counters, as the data field of a BaseEntity subclass.
 */
package com.prirotia.breakpattern.entity.article;

import com.prirotia.breakpattern.base.BaseEntity;

public class ArticlePageEntity extends BaseEntity{
    public ArticleListBean getData() {
        return data;
    }

    public void setData(ArticleListBean data) {
        this.data = data;
    }

    private ArticleListBean data;
}
