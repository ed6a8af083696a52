/*
 * Draws a solid line after list items. getItemOffsets reserves dividerSize pixels below or to the
 * right of each item, and onDraw paints a rectangle into that gap. Both go through hasDivider, so
 * the reserved space and the drawn line agree. An item gets no line when it is detached from the
 * adapter, sits at the ignored position, or is last while lastNeed is false. By default the line
 * is half a dp thick, at least one pixel, in color_F6.
 */
package com.prirotia.breakpattern.common.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ConvertUtils;

/**
 * 列表分割线，orientation 1 为竖直列表（线在条目下方），0 为水平列表（线在条目右侧）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 is caught by the NO_POSITION check first, so no item is skipped until a position is set.
     */
    private int ignorePosition = -1;
    private boolean lastNeed = true;

    public DividerItemDecoration(Context context, int orientation) {
        // If 0.5 dp converts to 0 pixels, Math.max raises the line to 1 pixel.
        this(context, orientation, Math.max(1, ConvertUtils.dip2px(0.5f)), R.color.color_F6);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int colorRes) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * 该位置（adapter位置）的条目后不画分割线
     */
    public void setIgnorePotion(int position) {
        this.ignorePosition = position;
    }

    /**
     * 最后一个条目后是否画分割线
     */
    public void setLastNeed(boolean lastNeed) {
        this.lastNeed = lastNeed;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == ignorePosition) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A missing adapter does not count as last. Example: with 5 items and lastNeed false,
        // position 4 gets no line because 4 < 4 fails.
        return lastNeed || adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.HORIZONTAL) {
                // The line starts after the right margin, inside the space getItemOffsets
                // reserved, and spans the item's own height.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + dividerSize, child.getBottom(), paint);
            } else {
                int top = child.getBottom() + lp.bottomMargin;
                // Vertical-list lines span the full width inside the list's padding, not just the
                // item's width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            }
        }
    }
}
