/*
 * Binds topic-type entries to text labels and plays the shared animation on each label while edit
 * mode is on. updateEdit sets the single flag and rebinds every row, so convert is where the
 * animation is started or cleared. Label clicks go to the adapter's item-click listener, with
 * header rows removed from the position.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeTypeEditAdapter extends BaseQuickAdapter<TopicTypeBean, BaseViewHolder> {
    private boolean isEdit = false;
    private Animation animation;

    public HomeTypeEditAdapter(@Nullable List<TopicTypeBean> data, Animation animation) {
        super(R.layout.item_home_type_edit, data);
        this.animation = animation;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicTypeBean item) {
        TextView mTextView =  helper.getView(R.id.mTextView);
        mTextView.setText(item.getNameByHomeTitle());
        mTextView.setOnClickListener(null);
        // An id below 1 (e.g. 0) disables the label and clears its animation, whatever the edit
        // flag says.
        if (item.getId()<1){
            mTextView.setEnabled(false);
            mTextView.clearAnimation();
        }else {
            mTextView.setEnabled(true);
            // Recycled views may still be animating, so the animation is set or cleared explicitly
            // on every bind.
            if (isEdit) {
                mTextView.startAnimation(animation);
            } else {
                mTextView.clearAnimation();
            }
        }
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    // Gives the data index: layout position 3 with one header row reports 2.
                    getOnItemClickListener().onItemClick(HomeTypeEditAdapter.this, mTextView, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    public void updateEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
}
