/*
 * Shows the post types from PostTypeDialog as a list of images, binding each TypeData's resourceId
 * into the row's iv_type_image view.
 */
package com.prirotia.breakpattern.window.adapter;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.window.PostTypeDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Rows use AutoBaseViewHolder in place of the library's BaseViewHolder.
 */
public class PostTypeAdapter extends BaseQuickAdapter<PostTypeDialog.TypeData, AutoBaseViewHolder> {

    public PostTypeAdapter(@Nullable List<PostTypeDialog.TypeData> data) {
        super(R.layout.item_post_type, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, PostTypeDialog.TypeData item) {
        helper.setImageResource(R.id.iv_type_image, item.resourceId);
    }
}
