/*
 * Binds layout-grid options as cells set to a quarter of the screen width. Each cell shows its
 * selected or unselected image and a lock icon when the entry is locked.
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.weight.ratio.RatioImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class LatticeViewAdapter extends BaseQuickAdapter<LatticePositionEntity, AutoBaseViewHolder> {
    public LatticeViewAdapter(@Nullable List<LatticePositionEntity> data) {
        super(R.layout.item_design_lattice, data);
        // Field initialisers run after super() and before this line, so the 100 below is replaced.
        // For example, a 1080 px wide screen gives 1080 / 4 = 270 px per cell.
        width = (ConvertUtils.getScreenWidth(BkApplication.getAppContext()) / 4);
    }
    private int width =100;

    @Override
    protected void convert(AutoBaseViewHolder helper, LatticePositionEntity item) {
        View rootLayout = helper.getView(R.id.rootLayout);
        RatioImageView imageView = helper.getView(R.id.mImageView);
        ImageView lockView = helper.getView(R.id.iv_lock);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        // The params can be null before the view has layout params. In that case the cell keeps
        // its layout width. Only the width is changed here, and the height comes from the layout.
        if(params!=null){
            params.width = width;
            Debuger.printfError("params",""+params.height);
        }

        // Both images and the lock visibility are set on every bind, so recycled cells do not keep
        // another entry's state.
        if(item.isSelect()){
            imageView.setImageResource(item.getSelectResourceId());
        }else {
            imageView.setImageResource(item.getUnSelectResourceId());
        }
        if(item.isLock()){
            //不隐藏
            lockView.setVisibility(View.VISIBLE);
        }else {
            lockView.setVisibility(View.GONE);
        }

    }
}
