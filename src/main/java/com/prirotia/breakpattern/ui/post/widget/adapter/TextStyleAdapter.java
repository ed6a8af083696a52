/*
 * Shows text-style tiles as square cells whose side is one fifth of the screen width. A tile shows
 * its checked picture when it equals the selected style and its normal picture otherwise. The
 * selection lives only in this adapter: setSelectStyleBean stores it and rebinds every row.
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.post.TextStyleBean;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TextStyleAdapter extends BaseQuickAdapter<TextStyleBean, BaseViewHolder> {
    /**
     * The 100 default is replaced in the constructor. For example, a 1080-pixel-wide screen gives
     * 216.
     */
    private int width = 100;
    private TextStyleBean selectStyleBean;

    public TextStyleAdapter(@Nullable List<TextStyleBean> data) {
        super(R.layout.item_view_text_style, data);
        width = ConvertUtils.getScreenWidth(BkApplication.getAppContext()) / 5;
    }

    @Override
    protected void convert(BaseViewHolder helper, TextStyleBean item) {
        ImageView iv_image = helper.getView(R.id.iv_image);
        View contentView = helper.getView(R.id.contentView);

        // The square size is applied only when the cell already has layout params.
        if (contentView.getLayoutParams() != null) {
            contentView.getLayoutParams().width = width;
            contentView.getLayoutParams().height = width;
        }

        if (item.equals(selectStyleBean)) {
            iv_image.setImageResource(item.getCheckedPicId());
        } else {
            iv_image.setImageResource(item.getPicId());
        }


    }

    public TextStyleBean getSelectStyleBean() {
        return selectStyleBean;
    }

    /**
     * Passing null leaves every tile on its normal picture, since equals(null) is false under the
     * Object.equals contract.
     */
    public void setSelectStyleBean(TextStyleBean selectStyleBean) {
        this.selectStyleBean = selectStyleBean;
        notifyDataSetChanged();
    }
}
