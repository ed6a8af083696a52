/*
 * Response wrapper whose data field is the list of task groups, each of which carries its own
 * subtasks.
 */
package com.prirotia.breakpattern.entity.user;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.List;

public class ActivityListEntity extends BaseEntity {

    private List<TaskBean> data;

    public List<TaskBean> getData() {
        return data;
    }

}
