/*
 * Response wrapper whose data splits tags into two LabelBean lists, systemTags and userTags, which
 * callers read separately. Neither list has a setter.
 */
package com.prirotia.breakpattern.entity.user;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.List;

public class LabelListEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<LabelBean> systemTags;
        private List<LabelBean> userTags;

        public List<LabelBean> getSystemTags() {
            return systemTags;
        }

        public List<LabelBean> getUserTags() {
            return userTags;
        }

    }
}
