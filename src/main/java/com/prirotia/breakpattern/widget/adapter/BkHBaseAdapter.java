/*
 * Abstract adapter base for single-layout horizontal lists; it adds nothing beyond requiring a
 * layout id.
 */
package com.prirotia.breakpattern.widget.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 横向列表（如关注话题条）适配器的基类
 */
public abstract class BkHBaseAdapter<T, K extends BaseViewHolder> extends BkBaseAdapter<T, K> {

    public BkHBaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }
}
