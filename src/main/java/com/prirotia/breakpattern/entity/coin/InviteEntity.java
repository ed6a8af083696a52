/*
 * Response wrapper from BaseEntity whose data is a list of InviteBean entries, returned as stored.
 */
package com.prirotia.breakpattern.entity.coin;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.List;

public class InviteEntity extends BaseEntity {

    private List<InviteBean> data;

    public List<InviteBean> getData() {
        return data;
    }

}
