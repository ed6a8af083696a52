/*
 * Wraps a single TopicBean as the data payload of a BaseEntity response.
 */
package com.prirotia.breakpattern.entity.topic;

import com.prirotia.breakpattern.base.BaseEntity;

public class TopicDetailEntity extends BaseEntity {
    private TopicBean data;

    public TopicBean getData() {
        return data;
    }

    public void setData(TopicBean data) {
        this.data = data;
    }
}
