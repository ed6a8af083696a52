/*
 * Adds no state or behaviour to AutoBaseViewHolder and just passes the item view on.
 */
package com.prirotia.breakpattern.base.adapter;

import android.view.View;

/**
 * 尺寸由适配器在绑定时自行设置的ViewHolder（发帖图片）
 */
public class CustomSizeViewHolder extends AutoBaseViewHolder {
    public CustomSizeViewHolder(View view) {
        super(view);
    }
}
