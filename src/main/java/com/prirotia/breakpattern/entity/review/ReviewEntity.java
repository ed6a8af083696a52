/*
 * Response wrapper whose data field is a plain list of articles, with no record count alongside
 * it.
 */
package com.prirotia.breakpattern.entity.review;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import java.util.List;

public class ReviewEntity extends BaseEntity {

    private List<ArticleBean> data;

    public List<ArticleBean> getData() {
        return data;
    }

}
