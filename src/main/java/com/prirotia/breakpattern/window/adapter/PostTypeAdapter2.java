/*
 * Shows PostTypeWindow's post types as icon-and-label cells, each forced to a quarter of the
 * screen width so that four fit across a row.
 */
package com.prirotia.breakpattern.window.adapter;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.window.PostTypeWindow;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PostTypeAdapter2 extends BaseQuickAdapter<PostTypeWindow.TypeData, BaseViewHolder> {
    /**
     * Computed once per adapter; integer division drops any remainder, so a 1080-wide screen gives
     * 270.
     */
    private int width = ConvertUtils.getScreenWidth(BkApplication.getAppContext())/4;
    public PostTypeAdapter2(@Nullable List<PostTypeWindow.TypeData> data) {
        super(R.layout.item_post_type2, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, PostTypeWindow.TypeData item) {
        ConstraintLayout rootLayout = helper.getView(R.id.root_layout);

        // The width is changed in place without a setLayoutParams call, and only when the root
        // already has layout params.
        if (rootLayout.getLayoutParams() != null) {
            rootLayout.getLayoutParams().width = width;

        }
        helper.setImageResource(R.id.iv_type, item.resourceId);
        helper.setText(R.id.tv_type, item.typeName);
    }
}
