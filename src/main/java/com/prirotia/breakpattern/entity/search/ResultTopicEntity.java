/*
 * Response wrapper for topic search results that nests the topic list and recordCount inside
 * DataBeanX. DataBeanX mirrors ResultArticleEntity.DataBean but holds topics.
 */
package com.prirotia.breakpattern.entity.search;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import java.util.List;

public class ResultTopicEntity extends BaseEntity {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<TopicBean> data;
        private int recordCount;

        public List<TopicBean> getData() {
            return data;
        }

        public int getRecordCount() {
            return recordCount;
        }

    }
}
