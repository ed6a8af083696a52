/*
 * Response wrapper whose data list holds BigDecimal totals, with index 0 as total income and index
 * 1 as today's. Callers must check the list size before reading index 1.
 */
package com.prirotia.breakpattern.entity.coin;

import com.prirotia.breakpattern.base.BaseEntity;
import java.math.BigDecimal;
import java.util.List;

/**
 * 卡比总收入与今日收入：data[0] 总数，data[1] 今日
 */
public class KbInEntity extends BaseEntity {

    private List<BigDecimal> data;

    public List<BigDecimal> getData() {
        return data;
    }

}
