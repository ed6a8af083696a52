/*
 * Response wrapper from BaseEntity whose data is a list of TaskStatusBean tasks.
 */
package com.prirotia.breakpattern.entity.coin;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.List;

public class TaskStatusEntity extends BaseEntity {

    private List<TaskStatusBean> data;

    public List<TaskStatusBean> getData() {
        return data;
    }

}
