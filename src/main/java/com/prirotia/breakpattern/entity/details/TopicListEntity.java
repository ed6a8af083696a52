/*
 * Response wrapper from BaseEntity whose data is typed as the concrete ArrayList of TopicBean
 * rather than List.
 */
package com.prirotia.breakpattern.entity.details;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import java.util.ArrayList;

public class TopicListEntity extends BaseEntity {

    private ArrayList<TopicBean> data;

    public ArrayList<TopicBean> getData() {
        return data;
    }

}
