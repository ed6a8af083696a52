/*
 * Response wrapper whose data field holds a single detailed user profile.
 */
package com.prirotia.breakpattern.entity.user;

import com.prirotia.breakpattern.base.BaseEntity;

public class UserEntity extends BaseEntity {

    private UserInfoBean data;

    public UserInfoBean getData() {
        return data;
    }

}
