/*
 * Abstract adapter base that only passes its constructors on to BaseQuickAdapter, either with one
 * item layout id or with data alone; subclasses supply the item binding.
 */
package com.prirotia.breakpattern.widget.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 项目内单布局列表适配器的基类
 */
public abstract class BkBaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BkBaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BkBaseAdapter(@Nullable List<T> data) {
        super(data);
    }
}
