/*
 * Response wrapper from BaseEntity whose data is a list of ArticleBean posts, returned as stored.
 */
package com.prirotia.breakpattern.entity.article;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.List;

public class ArticleListEntity extends BaseEntity {

    private List<ArticleBean> data;

    public List<ArticleBean> getData() {
        return data;
    }

}
