/*
 * CoordinatorLayout behavior that places a child directly below a header view, which subclasses
 * pick from the child's dependencies. Measuring shrinks a match_parent child by the header's
 * height. Layout puts the child's top at the header bottom plus the top margin. On each dependency
 * change the child shifts by as much as the header bottom moved. Without a header, measuring and
 * layout fall back to the default handling.
 */
package com.prirotia.breakpattern.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

/**
 * 把子View排在它所依赖的头部View下方，头部移动时子View随之移动
 */
public abstract class HeaderScrollingViewBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public HeaderScrollingViewBehavior() {
    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 从依赖列表中找出头部View，没有时返回null
     */
    protected abstract View findFirstDependency(List<View> views);

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, V child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        View header = findFirstDependency(parent.getDependencies(child));
        // Only match_parent heights are resized; returning false lets the parent measure the child
        // itself.
        if (header == null || child.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
            return false;
        }
        // 填满父布局时高度减去头部高度
        int height = View.MeasureSpec.getSize(heightSpec) - header.getMeasuredHeight();
        // Example: a 1920 px height spec and a 200 px header give an exact 1720 px height; a
        // header taller than the spec clamps the height to 0.
        parent.onMeasureChild(child, widthSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY), heightUsed);
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        View header = findFirstDependency(parent.getDependencies(child));
        if (header == null) {
            return super.onLayoutChild(parent, child, layoutDirection);
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft() + lp.leftMargin;
        // The left edge comes from the parent's left padding plus the child's left margin, and the
        // measured size is used unchanged.
        int top = header.getBottom() + lp.topMargin;
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Gap between where the child should start and where it is; e.g. header bottom 300, margin
        // 10 and child top 350 give -40, moving the child up 40 px.
        int offset = dependency.getBottom() + lp.topMargin - child.getTop();
        // No movement returns false, so the parent does not treat the child as changed.
        if (offset == 0) {
            return false;
        }
        child.offsetTopAndBottom(offset);
        return true;
    }
}
