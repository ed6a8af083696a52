/*
 * Response wrapper from BaseEntity whose data is one LikedPageBean page.
 */
package com.prirotia.breakpattern.entity.message;

import com.prirotia.breakpattern.base.BaseEntity;

public class LikedListEntity extends BaseEntity {

    private LikedPageBean data;

    public LikedPageBean getData() {
        return data;
    }

}
