package com.prirotia.refresh.orgin;

import android.view.View;

/**
 * RefreshHandler for content inside a scrolling parent: the parent must allow the pull too.
 */
public abstract class CoordinatorRefreshHandler extends RefreshHandler {
    public abstract boolean checkParentCanCanDoRefresh(PtrFrameLayout frame, View head, View content);

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkParentCanCanDoRefresh(frame, header, content) && super.checkCanDoRefresh(frame, content, header);
    }
}
