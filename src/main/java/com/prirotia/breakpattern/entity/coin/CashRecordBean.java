/*
 * One withdrawal record with its number, amount, status code and status text, two timestamps, and
 * the target account in ExtBean.
 */
package com.prirotia.breakpattern.entity.coin;

import java.math.BigDecimal;

/**
 * 提现记录：status 4 为已到账
 */
public class CashRecordBean {

    private String no;
    private BigDecimal amount;
    private int status;
    private String statusString;
    private String createTime;
    private String orderTime;
    private ExtBean ext;

    public String getNo() {
        return no;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusString() {
        return statusString;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public ExtBean getExt() {
        return ext;
    }

    public String getAmountString() {
        // Trailing zeros are stripped and plain notation is used, so 12.50 shows as 12.5元 and
        // 100.00 as 100元. A null amount gives "0" with no unit.
        return amount == null ? "0" : amount.stripTrailingZeros().toPlainString() + "元";
    }

    /**
     * 提现账户
     */
    public static class ExtBean {

        private String name;

        public String getName() {
            return name;
        }

    }
}
