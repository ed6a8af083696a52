/*
 * Observer adding an update overload that takes a LatticeView and a LatticePositionEntity,
 * alongside the inherited DesignObserver update.
 */
package com.prirotia.breakpattern.ui.post.widget.observer;

import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.breakpattern.ui.post.widget.LatticeView;

public interface LatticeObserver extends DesignObserver {
    /**
     * 获得当前格子的坐标
     */
    void update(LatticeView observable, LatticePositionEntity bean);
}
