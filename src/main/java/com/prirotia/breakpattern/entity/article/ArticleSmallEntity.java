/*
 * Wraps a list of ArticleSmallBean items as the data field of a BaseEntity subclass; the list
 * stays null until set.
 */
package com.prirotia.breakpattern.entity.article;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.List;

public class ArticleSmallEntity extends BaseEntity{
    private List<ArticleSmallBean> data;

    public List<ArticleSmallBean> getData() {
        return data;
    }

    public void setData(List<ArticleSmallBean> data) {
        this.data = data;
    }
}
