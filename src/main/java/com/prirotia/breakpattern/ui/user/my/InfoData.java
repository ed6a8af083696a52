/*
 * Holds one row of a multi-type list: the constructor used sets the item type, 0 for a hint-only
 * row and 1 for a row with a name, a resource id and a hint.
 */
package com.prirotia.breakpattern.ui.user.my;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class InfoData implements MultiItemEntity {

    private int type = 0;

    private boolean hasRight = true;

    private String hintText;

    private String name;

    private int resourcesId;

    public InfoData(String hintText) {
        this.type = 0;
        this.hintText = hintText;
    }

    public InfoData(String name, int resourcesId, String hintText) {
        this.type = 1;
        this.name = name;
        this.resourcesId = resourcesId;
        this.hintText = hintText;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
