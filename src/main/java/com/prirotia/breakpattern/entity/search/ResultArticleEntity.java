/*
 * Response wrapper for article search results that nests the list of articles and recordCount one
 * level down in DataBean. TopicArticleEntity reuses this same shape by extending it.
 */
package com.prirotia.breakpattern.entity.search;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import java.util.List;

public class ResultArticleEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ArticleBean> data;
        private int recordCount;

        public List<ArticleBean> getData() {
            return data;
        }

        public int getRecordCount() {
            return recordCount;
        }

    }
}
