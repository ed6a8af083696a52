/*
 * Lets a list row supply its header text and grouping tag.
 */
package com.prirotia.breakpattern.common.itemdecoration.itemhead;

public interface ItemHeadPact {

    String getHeadTitle();

    String getTag();
}
