/*
 * Draws group headers over a RecyclerView, using group names that a listener supplies per adapter
 * position. getItemOffsets reserves groupHeight pixels above each group's first item. onDrawOver
 * draws one header for each visible group at its reserved gap, except the topmost visible item's
 * header. That one is pinned to the top and pushed up as its group's last item leaves. Header
 * views come from the listener once per name, are cached, and are sized to the list's inner width.
 * Instances are made only through Builder.
 */
package com.prirotia.breakpattern.common.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 分组标题：每组第一条上方留出组头，列表顶部的组头吸顶，下一组到来时被推上去。
 * 组名为null的条目不属于任何组。
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener listener;
    /**
     * Set only through Builder; with 0 no gap is reserved and headers are zero high.
     */
    private int groupHeight;
    /**
     * Cache keyed by group name; it is never cleared, so groups with equal names share one view.
     */
    private final Map<String, View> groupViews = new HashMap<>();

    private SectionDecoration(PowerGroupListener listener) {
        this.listener = listener;
    }

    private boolean isFirstInGroup(int pos) {
        String name = listener.getGroupName(pos);
        // Example: names A, A, B give true at 0 and 2 and false at 1; a null name is never first.
        return name != null && (pos == 0 || !TextUtils.equals(name, listener.getGroupName(pos - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Detached views get no offset.
        outRect.set(0, pos != RecyclerView.NO_POSITION && isFirstInGroup(pos) ? groupHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        // The last drawn name, so each visible run of a group is drawn once.
        String drawnName = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION) continue;
            String name = listener.getGroupName(pos);
            // Ungrouped children and the rest of a group already drawn are skipped.
            if (name == null || name.equals(drawnName)) continue;
            drawnName = name;
            // Default place: the gap reserved above the child.
            int top = child.getTop() - groupHeight;
            if (i == 0) {
                // 吸顶：最上面的组头停在顶部，本组最后一条滑出时被推上去
                top = Math.max(top, parent.getPaddingTop());
                int next = pos + 1;
                // The last item of the whole list never counts as a group's last, so it never
                // pushes the header.
                boolean lastOfGroup = next < state.getItemCount() && !name.equals(listener.getGroupName(next));
                // Example: groupHeight 40 and a child bottom of 30 give top -10, so the header
                // slides up with the child's bottom edge.
                if (lastOfGroup && child.getBottom() < top + groupHeight) {
                    top = child.getBottom() - groupHeight;
                }
            } else if (!isFirstInGroup(pos)) {
                continue;
            }
            drawGroup(c, pos, name, left, right, top);
        }
    }

    private void drawGroup(Canvas c, int pos, String name, int left, int right, int top) {
        // The listener is asked for a view only on a cache miss; a null view draws nothing and is
        // asked for again next time.
        View view = groupViews.get(name);
        if (view == null) {
            view = listener.getGroupView(pos);
            if (view == null) return;
            groupViews.put(name, view);
        }
        // Measured and laid out only when its size differs from the target, so repeated frames
        // skip the layout pass.
        if (view.getWidth() != right - left || view.getHeight() != groupHeight) {
            view.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, right - left, groupHeight);
        }
        // restore undoes the translation, so later drawing is not shifted.
        c.save();
        c.translate(left, top);
        view.draw(c);
        c.restore();
    }

    /**
     * setGroupHeight writes straight into the instance that build returns, so calls after build
     * still change it.
     */
    public static class Builder {
        private final SectionDecoration decoration;

        private Builder(PowerGroupListener listener) {
            decoration = new SectionDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            decoration.groupHeight = groupHeight;
            return this;
        }

        public SectionDecoration build() {
            return decoration;
        }
    }
}
