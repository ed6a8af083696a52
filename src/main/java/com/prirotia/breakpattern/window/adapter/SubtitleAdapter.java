/*
 * Lays out subtitle text-color swatches as square cells one seventh of the screen wide, each
 * showing its bean's color drawable. A selected bean is stored and returned through the getter and
 * setter, and getItemWidth exposes the computed cell size.
 */
package com.prirotia.breakpattern.window.adapter;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.widget.BkHeadImageView;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.breakpattern.window.model.TextColorBean;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubtitleAdapter extends BkBaseAdapter<TextColorBean, BaseViewHolder> {

    private TextColorBean selectBean;
    /**
     * The 100 is replaced in the constructor, so getItemWidth returns the screen-based value.
     */
    private int width = 100;
    private int colorSelectWidth;
    private int colorNormalWidth;

    public SubtitleAdapter(@Nullable List<TextColorBean> data) {
        super(R.layout.item_post_text_color, data);


        // Integer division: a 1080-wide screen gives 154, since 1080 / 7 is about 154.3.
        width = ConvertUtils.getScreenWidth(BkApplication.getAppContext()) / 7;
    }

    @Override
    protected void convert(BaseViewHolder helper, TextColorBean item) {

        RelativeLayout itemRoot = helper.getView(R.id.item_root);
        BkHeadImageView color = helper.getView(R.id.iv_color);

        // The cast requires FrameLayout params on item_root, or a ClassCastException is thrown;
        // null params skip the resize.
        FrameLayout.LayoutParams roLp = (FrameLayout.LayoutParams) itemRoot.getLayoutParams();

        if (roLp != null) {

            // Width and height get the same value, so every cell is square and centered in its
            // parent.
            roLp.width = roLp.height = width;
            roLp.gravity = Gravity.CENTER;

            itemRoot.setLayoutParams(roLp);

        }

        RelativeLayout.LayoutParams bkLp = (RelativeLayout.LayoutParams) color.getLayoutParams();
        color.setImageResource(item.getColorDrawableId());
    }


    public TextColorBean getSelectBean() {
        return selectBean;
    }

    public void setSelectBean(TextColorBean selectBean) {
        this.selectBean = selectBean;
    }

    public int getItemWidth() {
        return width;
    }
}
