/*
 * Multi-type adapter base that can hide the load-more footer without removing it. A flag set by
 * temporaryHideLoadMore is applied each time the loading row is bound, making it invisible while
 * it keeps its space. Each load-more outcome clears the flag before the base class updates the
 * footer.
 */
package com.prirotia.breakpattern.widget.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 项目内多布局列表适配器的基类，子类用 addItemType 注册各类型布局
 */
public abstract class BkBaseMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    private boolean loadMoreHidden;

    public BkBaseMultiItemAdapter(@Nullable List<T> data) {
        super(data);
    }

    /**
     * 隐藏加载更多条（仍占位），下一次加载更多结束时恢复显示
     */
    public void temporaryHideLoadMore() {
        loadMoreHidden = true;
        // Rebinds the last adapter position so that a footer shown there picks up the flag right
        // away.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == LOADING_VIEW) {
            // Both visibilities are set because holders are recycled and may still carry the other
            // state.
            holder.itemView.setVisibility(loadMoreHidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void loadMoreComplete() {
        loadMoreHidden = false;
        super.loadMoreComplete();
    }

    @Override
    public void loadMoreFail() {
        loadMoreHidden = false;
        super.loadMoreFail();
    }

    @Override
    public void loadMoreEnd(boolean gone) {
        loadMoreHidden = false;
        super.loadMoreEnd(gone);
    }
}
