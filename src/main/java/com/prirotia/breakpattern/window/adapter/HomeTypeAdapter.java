/*
 * Lists topic types as labels and highlights the one held in selectBean with white text on the
 * blue oval background, while every other item gets dark text on the light oval.
 */
package com.prirotia.breakpattern.window.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeTypeAdapter extends BaseQuickAdapter<TopicTypeBean, BaseViewHolder> {

    /**
     * Both colors are resolved once per adapter from the application context rather than on each
     * bind.
     */
    private int selectTextColor = BkApplication.getAppContext().getResources().getColor(R.color.white);
    private int unSelectTextColor = BkApplication.getAppContext().getResources().getColor(R.color.text_black_2);
    private TopicTypeBean selectBean;

    public HomeTypeAdapter(@Nullable List<TopicTypeBean> data) {
        super(R.layout.item_home_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicTypeBean item) {
        TextView textView = helper.getView(R.id.mTextView);

        // Matching uses equals, so the highlight follows TopicTypeBean's own equality; with no
        // selection, every item is drawn unselected.
        if (null != selectBean && selectBean.equals(item)){
            textView.setTextColor(selectTextColor);
            textView.setBackgroundResource(R.drawable.shape_oval_fill_blue);
        }else {
            textView.setTextColor(unSelectTextColor);
            textView.setBackgroundResource(R.drawable.shape_oval_fill_f6);
        }

        textView.setText(item.getName());
    }

    public TopicTypeBean getSelectBean() {
        return selectBean;
    }

    /**
     * This only stores the choice; rows show it after the caller notifies the adapter that the
     * data changed.
     */
    public void setSelectBean(TopicTypeBean selectBean) {
        this.selectBean = selectBean;
    }
}
