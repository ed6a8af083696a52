/*
 * Response wrapper holding a list of admin entries, each reduced to an id and a name in the nested
 * DataBean. None of these fields has a setter.
 */
package com.prirotia.breakpattern.entity.user;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.List;

public class AdminUserEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String adminName;

        public int getId() {
            return id;
        }

        public String getAdminName() {
            return adminName;
        }

    }
}
