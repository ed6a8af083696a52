/*
 * Lays out a deck driven by a fractional offset rather than a pixel scroll. Horizontal scrolling
 * turns pixels into fractions of the content width, and every change lays out again only the cards
 * within maxStackCount of the current position. Each card's scale and translation follow from its
 * distance to that position. When scrolling goes idle a smooth scroll snaps to the nearest whole
 * position, and each change of the rounded position is reported to the listener.
 */
package com.prirotia.module_lib.layoutmanager.stack;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 卡片堆叠：当前位置的卡片在最上面，位置更小的卡片依次缩小叠在它后面并向 align 一侧错开露出，
 * 横向滑动把当前卡片移走、露出下一张（位置减一），松手后对齐到最近的一张。
 */
public class StackLayoutManager extends RecyclerView.LayoutManager {
    private final Config config;
    /** 从 initialStackCount 往前滑过的卡片数（可为小数），每滑过一个卡片宽度加一 */
    private float offset;
    /**
     * Starts at -1 so the first layout with items always reports its position.
     */
    private int lastPosition = -1;
    private RecyclerView recyclerView;
    private OnPositionChanger onPositionChanger;

    public interface OnPositionChanger {
        void onPositionChange(int position);
    }

    public StackLayoutManager(Config config) {
        this.config = config;
    }

    public void setOnPositionChanger(OnPositionChanger onPositionChanger) {
        this.onPositionChanger = onPositionChanger;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept so idle snapping and scrollToPosition can call smoothScrollBy on the view.
        recyclerView = view;
    }

    private int unit() {
        // Content width in pixels, at least 1 so the offset maths never divides by zero before the
        // view has a width.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private int startPosition() {
        // initialStackCount clamped to a valid index; with an empty adapter min gives -1 and max
        // turns it into 0.
        return Math.max(0, Math.min(config.initialStackCount, getItemCount() - 1));
    }

    /** 当前（可能是小数）位置 */
    private float position() {
        return startPosition() - offset;
    }

    public int getCurrPosition() {
        // Math.round rounds halves up, so a position of 2.5 reports 3.
        return Math.round(position());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets getViewForPosition reuse existing views; the ones not reused are
        // recycled after the loop.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // Clamped again because the item count may have shrunk since the offset was last set.
        offset = clamp(offset);
        float current = position();
        // Example with the defaults and current = 2.3: first = 0 and last = 3; card 0 has r = 2.3
        // > 2 and is skipped, card 1 gets r = 1.3 and scale 0.752, card 2 gets r = 0.3 and scale
        // 0.94, and card 3 gets r = -0.7 and is shifted 70% of the width away from the align side.
        int first = Math.max(0, (int) Math.floor(current) - config.maxStackCount);
        int last = Math.min(getItemCount() - 1, (int) Math.ceil(current));
        // Adding in ascending position order draws higher positions on top, which keeps the
        // current card above the ones behind it.
        for (int i = first; i <= last; i++) {
            float r = current - i;
            if (r <= -1 || r > config.maxStackCount) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child), h = getDecoratedMeasuredHeight(child);
            int left = getPaddingLeft() + (unit() - w) / 2;
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
            layoutDecorated(child, left, top, left + w, top + h);
            int sign = config.align == Align.RIGHT ? 1 : -1;
            float scale;
            if (r <= 0) {
                scale = 1;
                // The top card moves one full width per unit of offset, sliding away from the
                // align side.
                child.setTranslationX(r * unit() * sign);
            } else {
                scale = r <= 1 ? 1 - r * (1 - config.secondaryScale)
                        : config.secondaryScale * (1 - (r - 1) * config.scaleRatio);
                // Cards behind move space dp per step toward the align side, scaled by the screen
                // density.
                child.setTranslationX(r * config.space * child.getResources().getDisplayMetrics().density * sign);
            }
            // Pivoting on the aligned edge keeps that edge in place while the card shrinks, so the
            // translation alone decides how far it peeks out.
            child.setPivotX(sign > 0 ? w : 0);
            child.setPivotY(h / 2f);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        // Walks backwards because each removal shrinks the scrap list.
        for (int i = recycler.getScrapList().size() - 1; i >= 0; i--) {
            removeAndRecycleView(recycler.getScrapList().get(i).itemView, recycler);
        }
        notifyPosition();
    }

    private float clamp(float value) {
        // Keeps position() within 0..itemCount-1: the offset may range from startPosition -
        // (itemCount - 1) up to startPosition.
        return Math.max(startPosition() - (getItemCount() - 1), Math.min(startPosition(), value));
    }

    private void notifyPosition() {
        int position = getCurrPosition();
        // Fires only when the rounded position changes, not on every scrolled pixel.
        if (position != lastPosition) {
            lastPosition = position;
            if (onPositionChanger != null) onPositionChanger.onPositionChange(position);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Converts pixels to card fractions: with a 1000px unit, dx = 300 adds 0.3 to the offset,
        // and a positive dx lowers the current position.
        float target = clamp(offset + (float) dx / unit());
        // Returning less than dx at either end tells RecyclerView the edge has been reached.
        int consumed = Math.round((target - offset) * unit());
        offset = target;
        onLayoutChildren(recycler, state);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null) {
            // Distance to the nearest whole position: at 2.3 it is +0.3 units and scrolls back to
            // 2, at 2.7 it is -0.3 units and moves on to 3. The snap scroll itself ends idle with
            // a distance of 0, so it does not repeat.
            int dx = Math.round((startPosition() - getCurrPosition() - offset) * unit());
            if (dx != 0) recyclerView.smoothScrollBy(dx, 0);
        }
    }

    /** 滑到指定位置，已显示时带动画 */
    @Override
    public void scrollToPosition(int position) {
        if (getItemCount() == 0) return;
        // Position p corresponds to offset startPosition - p, clamped to the valid range.
        float target = clamp(startPosition() - position);
        // Animates only once the view is attached and measured; otherwise the offset is set
        // directly and applied by the next layout.
        if (recyclerView != null && getWidth() > 0) {
            recyclerView.smoothScrollBy(Math.round((target - offset) * unit()), 0);
        } else {
            offset = target;
            requestLayout();
        }
    }
}
