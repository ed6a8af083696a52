/*
 * Response wrapper from BaseEntity whose data is the full ArticleBean for one post.
 */
package com.prirotia.breakpattern.entity.details;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.article.ArticleBean;

public class DetailsEntity extends BaseEntity {

    private ArticleBean data;

    public ArticleBean getData() {
        return data;
    }

}
