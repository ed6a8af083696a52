/*
 * Response wrapper for the home recommendation. Its DataBean carries a caseId along with separate
 * lists of ArticlesEntity items and TopicBean topics. Both lists are returned as stored, and
 * nothing here combines them by caseId.
 */
package com.prirotia.breakpattern.entity.home;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import java.util.List;

/**
 * 首页推荐：caseId 决定文章与话题的排列方式
 */
public class HomeEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int caseId;
        private List<ArticlesEntity> articles;
        private List<TopicBean> topics;

        public int getCaseId() {
            return caseId;
        }

        public List<ArticlesEntity> getArticles() {
            return articles;
        }

        public List<TopicBean> getTopics() {
            return topics;
        }

    }
}
