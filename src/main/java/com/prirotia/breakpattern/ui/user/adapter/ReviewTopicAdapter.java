/*
 * Lists TopicBean chips showing each topic's display name, each with a close icon. Taps on the
 * name and on the icon go to the Listener along with the adapter itself, the data index and the
 * item.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReviewTopicAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {
    private Listener listener;
    public ReviewTopicAdapter(@Nullable List<TopicBean> data, Listener listener) {
        super(R.layout.item_preview_topic, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicBean item) {
        final TextView textView = helper.getView(R.id.tv_label);
        textView.setText(item.getShowName());
        final ImageView ivClose = helper.getView(R.id.iv_close);
        // The close icon shows only while more than one topic is listed, so a single remaining
        // topic has no delete button. The check runs at bind time.
        if (mData.size() > 1) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the adapter position minus header rows, so it indexes mData
                // directly.
                if (listener != null) {
                    listener.onDelete(ReviewTopicAdapter.this, ivClose, helper.getAdapterPosition() - getHeaderLayoutCount(), item);
                }
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ReviewTopicAdapter.this, helper.getAdapterPosition() - getHeaderLayoutCount(), item);
                }
            }
        });
    }

    /**
     * onDelete also gets the tapped close icon. Both callbacks get this adapter, so the caller can
     * change its data.
     */
    public interface Listener {
        void onDelete(ReviewTopicAdapter adapter, View view, int position, TopicBean item);
        void onClick(ReviewTopicAdapter adapter, int position, TopicBean item);
    }
}
