/*
 * One income or spending line, whose signed amount is formatted for display with a caller-supplied
 * unit.
 */
package com.prirotia.breakpattern.entity.coin;

import java.math.BigDecimal;

/**
 * 卡比收支明细，amount 为正是收入、为负是支出
 */
public class KbDetailBean {

    private String describe;
    private String time;
    private BigDecimal amount;
    private boolean remind;

    public String getDescribe() {
        return describe;
    }

    public String getTime() {
        return time;
    }

    public boolean isRemind() {
        return remind;
    }

    /**
     * Example: with unit X, 5.00 gives +5X and -3.50 gives -3.5X. Only positive values get a plus
     * sign, and negatives keep their own minus. A null amount gives 0 followed by the unit.
     */
    public String getAmountString(String unit) {
        if (amount == null) {
            return "0" + unit;
        }
        String num = amount.stripTrailingZeros().toPlainString();
        return (amount.signum() > 0 ? "+" + num : num) + unit;
    }
}
