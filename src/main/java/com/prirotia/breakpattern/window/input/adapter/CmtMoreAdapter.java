/*
 * Binds each CmtTypeModel to an item_cmt_more row, showing its image resource and name, and forces
 * the row's content view to a fixed width given by the creator.
 */
package com.prirotia.breakpattern.window.input.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.window.input.view.model.CmtTypeModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmtMoreAdapter extends BaseQuickAdapter<CmtTypeModel, BaseViewHolder> {

    /**
     * The default of 100 is always replaced by the constructor argument and is used as a pixel
     * width.
     */
    private int itemWidth = 100;

    public CmtMoreAdapter(@Nullable List<CmtTypeModel> data, int itemWidth) {
        super(R.layout.item_cmt_more, data);
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, CmtTypeModel item) {
        // The cast requires contentView's layout params to be RecyclerView.LayoutParams, meaning
        // it is the row's root view; the width is set on every bind, so recycled rows keep it.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.contentView).getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = itemWidth;
        }
        helper.setImageResource(R.id.iv_type_image, item.getResourcesId());
        helper.setText(R.id.tv_type_name, item.getName());
    }

}
