/*
 * A plain BaseViewHolder subclass with no added state; it only passes the item view to its parent.
 */
package com.prirotia.breakpattern.base.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 列表通用ViewHolder，适配器按泛型类型反射创建
 */
public class AutoBaseViewHolder extends BaseViewHolder {
    public AutoBaseViewHolder(View view) {
        super(view);
    }
}
