package com.prirotia.breakpattern.common.itemdecoration.itemhead;

/**
 * Receives an item index and whether it is now checked.
 */
public interface CheckListener {

    /**
     * 勾选条目
     *
     * @param i
     * @param checked
     */
    public void check(int i, boolean checked);
}
