/*
 * Callback pair for the cover designer: a lattice-position change that returns a boolean, and an
 * unlock signal.
 */
package com.prirotia.breakpattern.ui.post.listener;

import com.prirotia.breakpattern.entity.post.LatticePositionEntity;

public interface DesignChangeListener {

    int lattice = 1;

    boolean onLatticeChange(LatticePositionEntity entity);

    void unLock();


}
