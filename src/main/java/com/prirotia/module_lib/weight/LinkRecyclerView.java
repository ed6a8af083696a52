/*
 * During a touch drag, dispatchNestedPreScroll asks the ViewHandler whether it lets the list
 * scroll. If not, it passes dy to the handler's scrollUp or scrollDown and marks the whole dy as
 * consumed. Movement the handler reports through requestScroll is returned as a window offset so
 * touch tracking stays aligned. onScrolled keeps a running vertical offset, and scrollTo relies on
 * it.
 */
package com.prirotia.module_lib.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 与上方 ViewHandler 联动的列表：拖动中，ViewHandler 不允许列表滚动时这段距离交给它收起/展开，
 * 否则由列表自己滚动。ViewHandler 通过 requestScroll 告知列表被它带着移动的距离，用于修正触摸位置。
 * 记录自身的纵向滚动距离。
 */
public class LinkRecyclerView extends RecyclerView implements LinkHandler.ScrollHandler {
    private LinkHandler.ViewHandler viewHandler;
    /**
     * Accumulated vertical scroll offset, reset to 0 whenever the list cannot scroll further
     * toward the top.
     */
    private int scrollYDistance;
    /**
     * Summed from requestScroll calls made while scrollUp or scrollDown runs; reset before each
     * handoff.
     */
    private int handlerMoved;

    public LinkRecyclerView(Context context) {
        super(context);
    }

    public LinkRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHandler(LinkHandler.ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    /** 列表已向上滚动的距离，在顶部时为 0 */
    public int getScollYDistance() {
        return scrollYDistance;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Reaching the top zeroes the count, which clears any drift left by summed deltas.
        scrollYDistance = canScrollVertically(-1) ? Math.max(0, scrollYDistance + dy) : 0;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // Only touch drags are diverted. Flings (TYPE_NON_TOUCH) and non-dragging scrolls take the
        // normal nested-scroll path.
        if (viewHandler != null && type == ViewCompat.TYPE_TOUCH && dy != 0 && consumed != null
                && getScrollState() == SCROLL_STATE_DRAGGING
                && (dy > 0 ? !viewHandler.canScrollUp(this) : !viewHandler.canScrollDown(this))) {
            // Reset before calling the handler so that only the movement caused by this step is
            // reported.
            handlerMoved = 0;
            if (dy > 0) viewHandler.scrollUp(dy);
            else viewHandler.scrollDown(dy);
            consumed[0] = 0;
            // Marking all of dy as consumed leaves nothing for the list to scroll in this step.
            consumed[1] = dy;
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                // RecyclerView shifts its remembered touch position by this offset, so the next
                // move event does not count the list's own shift as finger movement.
                offsetInWindow[1] = -handlerMoved;
            }
            return true;
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    /** 列表不支持绝对滚动，这里按当前滚动距离换算成相对滚动 */
    @Override
    public void scrollTo(int x, int y) {
        // For example, with scrollYDistance 300, scrollTo(0, 100) scrolls by -200. x is ignored.
        scrollBy(0, y - scrollYDistance);
    }

    /** ViewHandler 因 dy 改变高度，列表随布局整体移动了 dy（向上为正） */
    @Override
    public void requestScroll(int dy) {
        handlerMoved += dy;
    }

    @Override
    public void initBigVideo() {
        scrollToPosition(0);
    }
}
