/*
 * Nested as the data of UserListEntity. Since it is a BaseEntity itself, it also carries the base
 * response fields alongside the user list and recordCount.
 */
package com.prirotia.breakpattern.entity.user;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.List;

/**
 * 用户分页：data 为当前页，recordCount 为总数；也直接作为返回体解析
 */
public class UserListBean extends BaseEntity {

    private List<UserBean> data;
    private int recordCount;

    public List<UserBean> getData() {
        return data;
    }

    public int getRecordCount() {
        return recordCount;
    }

}
