/*
 * Shows LatticePositionEntity entries as image cells whose root width is set to a quarter of the
 * screen width. Each cell shows the entity's selected or unselected drawable according to
 * isSelect. The width is worked out once in the constructor and applied on every bind.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.weight.ratio.RatioImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChangeGridAdapter  extends BaseQuickAdapter<LatticePositionEntity, BaseViewHolder> {
    /**
     * The 100 is only a starting value; the constructor always overwrites it.
     */
    private int width =100;
    public ChangeGridAdapter(@Nullable List<LatticePositionEntity> data) {
        super(R.layout.item_change_lattice, data);
        // Integer division: a 1080 px wide screen gives cells 270 px wide, so four fit across a
        // row.
        width = ConvertUtils.getScreenWidth(BkApplication.getAppContext())/4;
    }
    @Override
    protected void convert(BaseViewHolder helper, LatticePositionEntity item) {
        View rootLayout = helper.getView(R.id.rootLayout);
        RatioImageView mImageView = helper.getView(R.id.mImageView);
        // The cast assumes the root view's layout params are MarginLayoutParams; only the width is
        // changed, in place.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        if (params != null) {
            params.width = width;
            Debuger.printfError("params", "" + params.height);
        }
        // The drawable is set on both branches, so a recycled cell never keeps the previous item's
        // image.
        if(item.isSelect()){
            mImageView.setImageResource(item.getSelectResourceId());
        }else{
            mImageView.setImageResource(item.getUnSelectResourceId());
        }

    }
}
