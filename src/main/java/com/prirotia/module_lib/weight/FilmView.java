/*
 * A horizontal RecyclerView that shows itemCount equal-width cells per screen, with side padding
 * so the first and last cells can reach the center. A LinearSnapHelper centers the nearest cell
 * when scrolling stops, and onScrollStateChanged then selects that cell. select notifies an
 * adapter that implements IAutoLocateHorizontalView of the old and new selection, then notifies
 * the listener. setInitPos must be called before setAdapter, which scrolls to that position and
 * selects it after layout.
 */
package com.prirotia.module_lib.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向胶片条：一屏显示 itemCount 个等宽条目，停止滑动时自动把最近的条目对齐到中间并选中它。
 * 需要 LinearLayoutManager（横向）。
 */
public class FilmView extends RecyclerView {
    /**
     * Number of cells per screen; setItemCount keeps it at least 1.
     */
    private int itemCount = 7;
    private int initPos;
    /**
     * -1 means nothing is selected; setAdapter resets it so the initial position is always
     * reported.
     */
    private int selectedPos = -1;
    /**
     * Recomputed on every measure. It stays 0 until the first measure, and while it is 0, attached
     * children keep their own width.
     */
    private int itemWidth;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnSelectedPositionChangedListener listener;

    /** 适配器实现它以得知选中变化 */
    public interface IAutoLocateHorizontalView {
        View getItemView();

        void onViewSelected(boolean isSelected, int pos, RecyclerView.ViewHolder holder, int layoutPosition);
    }

    public interface OnSelectedPositionChangedListener {
        void selectedPositionChanged(int position);
    }

    public FilmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Forces each attached child to the computed cell width; the height stays as the
                // item layout sets it.
                if (itemWidth > 0 && lp != null) lp.width = itemWidth;
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.listener = listener;
    }

    /** 初始选中的位置，在 setAdapter 之前设置 */
    public void setInitPos(int initPos) {
        this.initPos = initPos;
    }

    /** 一屏显示的条目数 */
    public void setItemCount(int itemCount) {
        // The clamp to at least 1 prevents a division by zero in onMeasure.
        this.itemCount = Math.max(1, itemCount);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        // For example, width 1080 with 7 items gives 154-pixel cells and (1080-154)/2 = 463 pixels
        // of padding on each side, so position 0 can sit centered. The remainder of the integer
        // division stays unused.
        itemWidth = width / itemCount;
        int pad = (width - itemWidth) / 2;
        // Padding is only reset when it changes, because setPadding requests another layout.
        if (pad != getPaddingLeft() || pad != getPaddingRight()) {
            setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        selectedPos = -1;
        // Posted so it runs after layout. scrollToPositionWithOffset with offset 0 puts the item's
        // left edge at the left padding, which centers it.
        post(new Runnable() {
            @Override
            public void run() {
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(initPos, 0);
                }
                select(initPos);
            }
        });
    }

    /** 平滑滚动，把 position 移到中间并选中 */
    public void moveToPosition(int position) {
        LayoutManager lm = getLayoutManager();
        View view = lm == null ? null : lm.findViewByPosition(position);
        // When the target view is laid out, dx is the distance from its center to this view's
        // center. Otherwise dx is estimated from the cell width; moving from 2 to 9 with 154-pixel
        // cells scrolls 1078. After a scroll, selection happens in onScrollStateChanged; a zero
        // distance selects immediately.
        int dx = view != null ? (view.getLeft() + view.getRight()) / 2 - getWidth() / 2
                : (position - selectedPos) * itemWidth;
        if (dx != 0) smoothScrollBy(dx, 0);
        else select(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only acts when the list comes to rest; findSnapView returns the child nearest the
        // center.
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) return;
        View snap = snapHelper.findSnapView(getLayoutManager());
        if (snap != null) select(getChildAdapterPosition(snap));
    }

    private void select(int position) {
        Adapter adapter = getAdapter();
        // Selections that are out of range, unchanged, or made without an adapter are ignored, so
        // callbacks fire only when the selection actually changes.
        if (adapter == null || position < 0 || position >= adapter.getItemCount() || position == selectedPos) return;
        int old = selectedPos;
        selectedPos = position;
        if (adapter instanceof IAutoLocateHorizontalView) {
            IAutoLocateHorizontalView auto = (IAutoLocateHorizontalView) adapter;
            // The old holder may have scrolled off screen; in that case no deselect callback is
            // sent for it.
            ViewHolder oldHolder = old < 0 ? null : findViewHolderForAdapterPosition(old);
            if (oldHolder != null) auto.onViewSelected(false, old, oldHolder, oldHolder.getLayoutPosition());
            ViewHolder holder = findViewHolderForAdapterPosition(position);
            // The new holder can be null if that position is not laid out yet. The adapter then
            // receives null, with the adapter position standing in for the layout position.
            auto.onViewSelected(true, position, holder, holder == null ? position : holder.getLayoutPosition());
        }
        if (listener != null) listener.selectedPositionChanged(position);
    }
}
