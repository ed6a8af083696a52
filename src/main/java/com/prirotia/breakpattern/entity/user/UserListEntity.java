/*
 * Response wrapper whose data field is a UserListBean page of users.
 */
package com.prirotia.breakpattern.entity.user;

import com.prirotia.breakpattern.base.BaseEntity;

public class UserListEntity extends BaseEntity {

    private UserListBean data;

    public UserListBean getData() {
        return data;
    }

}
