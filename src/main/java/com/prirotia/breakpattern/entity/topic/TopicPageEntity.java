/*
 * Wraps one TopicPageBean, the page of topics with its counters, as BaseEntity data.
 */
package com.prirotia.breakpattern.entity.topic;

import com.prirotia.breakpattern.base.BaseEntity;

public class TopicPageEntity extends BaseEntity {
    private TopicPageBean data;

    public TopicPageBean getData() {
        return data;
    }

    public void setData(TopicPageBean data) {
        this.data = data;
    }
}
