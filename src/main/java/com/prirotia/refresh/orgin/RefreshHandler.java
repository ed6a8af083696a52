package com.prirotia.refresh.orgin;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.module_lib.base.LayoutManagerConnector;

/**
 * Starts the refresh; by default a pull may start only while the content is scrolled to its top
 * (as a list's LayoutManagerConnector tells, for layout managers that report no scroll offset).
 */
public abstract class RefreshHandler {
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canScrollUp(content);
    }

    private static boolean canScrollUp(View view) {
        RecyclerView.LayoutManager lm = view instanceof RecyclerView ? ((RecyclerView) view).getLayoutManager() : null;
        if (view.canScrollVertically(-1) || lm instanceof LayoutManagerConnector && ((LayoutManagerConnector) lm).scrollNotRefresh()) return true;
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
