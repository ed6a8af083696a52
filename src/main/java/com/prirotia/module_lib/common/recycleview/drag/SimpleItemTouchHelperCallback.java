/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper, passing movement flags,
 * moves, selection and release on to the ItemTouchHelperAdapter given at construction. A long
 * press starts a drag and swiping is turned off, so onSwiped has nothing to handle. While an item
 * is dragged, chooseDropTarget picks which overlapped item it should swap with, and onMove reports
 * that pair to the adapter.
 */
package com.prirotia.module_lib.common.recycleview.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.module_lib.utils.ConvertUtils;

import java.util.List;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every forwarded callback; it is set once in the constructor and used without a null
     * check, so it must not be null.
     */
    private ItemTouchHelperAdapter mAdapter;


    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The adapter decides, item by item, which directions may drag.
        return mAdapter.getMovementFlags(recyclerView,viewHolder);
    }

    @Override
    public int getBoundingBoxMargin() {
        // Widens the area searched for drop targets around the dragged item by the pixel value
        // ConvertUtils.dip2px returns for 10.0f.
        return  ConvertUtils.dip2px(10.0f);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current,  RecyclerView.ViewHolder target) {
        // 返还true  就代表可以 根据 recyclerView 在调用 chooseDropTarget

        return super.canDropOver(recyclerView, current, target);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Always returns true, so ItemTouchHelper treats the move as done; the adapter must change
        // its data and notify the RecyclerView itself.
        mAdapter.onItemMove(viewHolder,target);
        return true;
    }

    //      在拖曳过程中调用
    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        /** 垂直滑动：获取拖动的 itemView 与哪个 itemView 重叠过多。
         * 水平滑动：获取拖动的 itemView 与哪个 itemView 重叠过多。
         * 对角线滑动: 高度和宽度滑动的结合。
         */
        int right = curX + selected.itemView.getWidth();
        // right and bottom are the dragged view's edges at its current drag position (curX, curY),
        // while dx and dy give the direction moved from its laid-out place.
        int bottom = curY + selected.itemView.getHeight();
        RecyclerView.ViewHolder winner = null;
        int winnerScore = -1;
        // The signs of dx and dy choose which checks run below; a zero on an axis runs no check
        // for that axis.
        int dx = curX - selected.itemView.getLeft();
        int dy = curY - selected.itemView.getTop();
        final int dropTargetsSize = dropTargets.size();
        // All four checks share winnerScore, so across every direction the target with the largest
        // edge distance wins. Example moving right: left 0, width 100, curX 150 gives right 250; a
        // target whose right edge is 200 scores 50 (200 < 250 and 200 > 100), and one whose right
        // edge is 300 is skipped. If no target passes, null is returned and no swap happens.
        for (int i = 0; i < dropTargetsSize; i++) {
            final RecyclerView.ViewHolder target = dropTargets.get(i);
            if (dx > 0) {
                int diff = target.itemView.getRight() - right;
                if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            if (dx < 0) {
                int diff = target.itemView.getLeft() - curX;
                if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            if (dy < 0) {
                int diff = target.itemView.getTop() - curY;
                if (diff > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            if (dy > 0) {
                int diff = target.itemView.getBottom() - bottom;
                if (diff < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
        }
        return winner;
    }



    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Selection is reported only for drag or swipe states; the idle call when a drag ends is
        // handled by clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mAdapter.onItemSelect(viewHolder);
        }

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // onItemClear is skipped while the RecyclerView is computing layout, so the adapter is not
        // asked to change views during a layout pass.
        if (!recyclerView.isComputingLayout()) {
            mAdapter.onItemClear(viewHolder);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        // The dragged view must cover 40% of its size over a target before a move is considered.
        return .4f;
    }


}
