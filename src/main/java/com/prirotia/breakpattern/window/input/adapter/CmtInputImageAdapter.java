/*
 * Holds LocalMedia items for a RecyclerView and reorders them by dragging. onItemMove shifts the
 * dragged item to the target index through adjacent swaps on the shared mData list, then tells the
 * view the item moved. onItemSelect enlarges the picked item's view and vibrates, and onItemClear
 * restores its scale; onItemMove also calls onItemClear after every move callback.
 * getMovementFlags allows dragging in all four directions and turns swiping off.
 */
package com.prirotia.breakpattern.window.input.adapter;

import android.app.Service;
import android.os.Vibrator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.common.recycleview.drag.ItemTouchHelperAdapter;
import com.renrafen.selector.entity.LocalMedia;

import java.util.Collections;
import java.util.List;

public class CmtInputImageAdapter extends BkBaseAdapter<LocalMedia, AutoBaseViewHolder> implements ItemTouchHelperAdapter {
    public CmtInputImageAdapter(@Nullable List<LocalMedia> data) {
        super(data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, LocalMedia item) {

    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder targetView) {
        // Both positions are read at callback time, so they reflect any earlier moves already
        // applied to mData.
        int position = source.getAdapterPosition();
        int toPosition = targetView.getAdapterPosition();
        // 更新数据源,交换，不是插入和删除
        if (position < mData.size() && toPosition < mData.size() && source.getItemViewType() == 0 && targetView.getItemViewType() == 0) {
            if (position < toPosition) {
                // Adjacent swaps keep the order of the items in between. For example, moving from
                // 1 to 3 in [A,B,C,D] swaps (1,2) and then (2,3), giving [A,C,D,B].
                for (int i = position; i < toPosition; i++) {
                    Collections.swap(mData, i, i + 1);
                }
            } else {
                // Moving upward mirrors the loop above: from 3 to 1 in [A,B,C,D] swaps (3,2) and
                // then (2,1), giving [A,D,B,C].
                for (int i = position; i > toPosition; i--) {
                    Collections.swap(mData, i, i - 1);
                }
            }
            //更新UI位置上的交换,类似Notifyitem..的方法
            notifyItemMoved(position, toPosition);
        }
        // Scale is reset whether or not the move was applied, so an item enlarged by onItemSelect
        // shrinks back after each move callback.
        onItemClear(source);
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder source) {
        int position = source.getAdapterPosition();
        // The removal and the notification use the same position, so the list and the view stay
        // aligned.
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder source) {
        // 设置滑动item，和震动反馈
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);
        // A 45 ms pulse is given only when the system returns a vibrator service.
        if (vibrator != null) {
            vibrator.vibrate(45);
        }
        // The 10% enlargement marks the item being dragged and is undone by onItemClear.
        source.itemView.setScaleX(1.1f);
        source.itemView.setScaleY(1.1f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder source) {
        source.itemView.setScaleX(1f);
        source.itemView.setScaleY(1f);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so items can be dragged but never swiped away by the helper.
        return ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }
}
