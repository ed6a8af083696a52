/*
 * Wraps one MessageSettingBean as the data payload of a BaseEntity response.
 */
package com.prirotia.breakpattern.entity.setting;

import com.prirotia.breakpattern.base.BaseEntity;

public class MessageSettingEntity extends BaseEntity {
    private MessageSettingBean data;

    public MessageSettingBean getData() {
        return data;
    }

    public void setData(MessageSettingBean data) {
        this.data = data;
    }
}
