/*
 * Linear layout manager that catches an IndexOutOfBoundsException thrown while laying out
 * children, prints its stack trace and returns, so that layout pass ends without rethrowing. Other
 * exceptions and all other behaviour are those of LinearLayoutManager.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据在布局过程中被替换时，RecyclerView 会抛 IndexOutOfBoundsException（Inconsistency detected），此处吞掉以免崩溃
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
