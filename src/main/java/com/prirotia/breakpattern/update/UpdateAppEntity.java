/*
 * Response wrapper for the version-check call; data carries the UpdateAppBean.
 */
package com.prirotia.breakpattern.update;

import com.prirotia.breakpattern.base.BaseEntity;

/**
 * 版本检查接口的返回
 */
public class UpdateAppEntity extends BaseEntity {
    private UpdateAppBean data;

    public UpdateAppBean getData() {
        return data;
    }
}
