/*
 * Wraps a list of ArticleSmallBean under a data field on top of BaseEntity. getData returns the
 * stored list as is, which is null when unset.
 */
package com.prirotia.breakpattern.entity.article;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.List;

public class SmallArticleListEntity extends BaseEntity {

    private List<ArticleSmallBean> data;

    public List<ArticleSmallBean> getData() {
        return data;
    }

    public void setData(List<ArticleSmallBean> data) {
        this.data = data;
    }
}
