package com.prirotia.refresh.orgin;

/**
 * A view that shows the pull-to-refresh progress, such as the header.
 */
public interface PtrUIHandler {
    /** status is one of PtrFrameLayout.PTR_STATUS_*. */
    void onUIStatusChange(PtrFrameLayout frame, byte status);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos, int headerHeight);
}
