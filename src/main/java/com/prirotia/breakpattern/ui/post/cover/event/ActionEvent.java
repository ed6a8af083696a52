/*
 * Wraps one DesignAction with a flag telling whether it is a removal; the constructor sets both
 * values and the setters can replace them.
 */
package com.prirotia.breakpattern.ui.post.cover.event;

import com.prirotia.breakpattern.ui.post.cover.action.DesignAction;

public class ActionEvent {

    private boolean isRemove;  //是否是要删除操作
    private DesignAction action;  //操作行为

    public ActionEvent(boolean isRemove, DesignAction action) {
        this.isRemove = isRemove;
        this.action = action;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public DesignAction getAction() {
        return action;
    }

    public void setAction(DesignAction action) {
        this.action = action;
    }
}
