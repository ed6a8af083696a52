package com.prirotia.module_lib.common.recycleview.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 拖动 回调接口
 */
public interface ItemTouchHelperAdapter {
    /**
     * 条目位置已更改时调用
     */
    void onItemMove(RecyclerView.ViewHolder fromPosition,RecyclerView.ViewHolder toPosition);
    /**
     * 滑动 删除回调
     */
    void onItemDismiss(RecyclerView.ViewHolder position);
    /**
     * item 被选中时 选中
     * @param viewHolder
     */
    void onItemSelect(RecyclerView.ViewHolder viewHolder);


    /**
     * Called once a drag of this holder ends. The callback skips it while the RecyclerView is
     * computing layout.
     */
    void onItemClear(RecyclerView.ViewHolder viewHolder);

    /**
     * 拖动方向控制
     * @param recyclerView
     * @param viewHolder
     * @return
     */
    int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
