/*
 * Response wrapper whose data field is a plain list of topics with no record count, unlike the
 * topic search result.
 */
package com.prirotia.breakpattern.entity.search;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import java.util.List;

public class HotTopicEntity extends BaseEntity {

    private List<TopicBean> data;

    public List<TopicBean> getData() {
        return data;
    }

}
