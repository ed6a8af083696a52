/*
 * Callback interface that hands implementers a LatticePositionEntity for the current grid
 * position.
 */
package com.prirotia.breakpattern.ui.post.widget.listener;

import com.prirotia.breakpattern.entity.post.LatticePositionEntity;

public interface GridChangeListener {
    public void onGridChange(LatticePositionEntity curPositionEntity);
}
