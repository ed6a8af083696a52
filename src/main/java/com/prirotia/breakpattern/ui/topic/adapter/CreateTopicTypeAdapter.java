/*
 * Shows topic types as checkboxes and keeps the chosen ones in a set that outlives row recycling.
 * convert detaches the change listener before restoring a row's checked state, so that restoring
 * state cannot add or remove set entries; the listener attached afterwards records what the user
 * changes. Membership depends on TopicTypeBean's equals and hashCode.
 */
package com.prirotia.breakpattern.ui.topic.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CreateTopicTypeAdapter extends BaseQuickAdapter<TopicTypeBean, BaseViewHolder> {
    Set<TopicTypeBean> selectData = new HashSet<>();

    public CreateTopicTypeAdapter(@Nullable List<TopicTypeBean> data) {
        super(R.layout.item_create_topic_type, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TopicTypeBean item) {
        CheckBox view = (CheckBox) helper.getView(R.id.checkbox);
        view.setText(item.getName());
        // Without clearing the listener first, a recycled checkbox would fire the previous row's
        // listener when its checked state is set and change the wrong item in the set.
        view.setOnCheckedChangeListener(null);
        if (selectData.contains(item)) {
            view.setChecked(true);
        } else {
            view.setChecked(false);
        }
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isCheck) {
                if (isCheck) {
                    selectData.add(item);
                } else {
                    selectData.remove(item);
                }
            }
        });
    }

    public Set<TopicTypeBean> getSelectData() {
        return selectData;
    }

    /**
     * Ids come out in the HashSet's iteration order, which is not the order the boxes were checked
     * or listed.
     */
    public List<Integer> getSelectDataIds() {
        List<Integer> list = new ArrayList<>();
        for (TopicTypeBean bean : selectData) {
            list.add(bean.getId());
        }
        return list;
    }

    /**
     * True once at least one type is checked.
     */
    public boolean select() {
        return selectData.size() > 0;
    }
}
