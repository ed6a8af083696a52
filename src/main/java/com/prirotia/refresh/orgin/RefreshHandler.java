package com.prirotia.refresh.orgin;

import android.view.View;
import android.view.ViewGroup;

/**
 * Starts the refresh; by default a pull may start only while the content is scrolled to its top.
 */
public abstract class RefreshHandler {
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canScrollUp(content);
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && canScrollUp(child)) return true;
            }
        }
        return false;
    }
}
