/*
 * Binds each TemplateBean group to a row showing its name, a center-cropped background image and,
 * when the group is expanded, a horizontal child list of its data shown through
 * TemplateViewChildAdapter. Collapsing starts from the two retract icons. Their UnExpandListener
 * clears the item's expand flag and asks the adapter to rebind that row, and the rebind then takes
 * the collapsed branch of convert. The child adapter is cached on the RecyclerView through two
 * tags: a keyed tag holding the position as a string, and the plain tag holding the item itself.
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.TemplateBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TemplateViewAdapter extends BaseQuickAdapter<TemplateBean, BaseViewHolder> {

    public TemplateViewAdapter(@Nullable List<TemplateBean> data) {
        super(R.layout.item_template_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateBean item) {
        ImageView iv_group_bg = helper.getView(R.id.iv_group_bg);
        ImageView iv_group_retract_left = helper.getView(R.id.iv_group_retract_left);
        TextView tv_group_name = helper.getView(R.id.tv_group_name);
        RecyclerView rc_child = helper.getView(R.id.rc_child);
        ImageView iv_group_retract_right = helper.getView(R.id.iv_group_retract_right);

        // Header rows are subtracted so the value indexes the data list. For example, with one
        // header view, adapter position 3 gives 2.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        tv_group_name.setText(item.getName());
        GlideApp.with(mContext).load(item.getPic()).centerCrop().into(iv_group_bg);

        if (item.isExpand()) {
            iv_group_retract_left.setVisibility(View.VISIBLE);
            rc_child.setVisibility(View.VISIBLE);
            iv_group_retract_right.setVisibility(View.VISIBLE);
            // The child list is rebuilt only when this view was last bound to another position or
            // another item, or never bound (tag null). Re-binding the same item at the same
            // position keeps the child list and its scroll offset.
            if (!String.valueOf(position).equals(rc_child.getTag(R.id.rc_child)) || rc_child.getTag() != item) {
                // The layout manager is created only on the first bind of a given RecyclerView. A
                // recycled view keeps it, so later binds swap only the adapter.
                if (rc_child.getLayoutManager() == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rc_child.setLayoutManager(layoutManager);
                }
                // Each rebuild makes a new child adapter over the item's own data list.
                TemplateViewChildAdapter childAdapter = new TemplateViewChildAdapter(item.getData());
                rc_child.setAdapter(childAdapter);
                rc_child.setTag(R.id.rc_child, String.valueOf(position));//保证 滑动
                rc_child.setTag(item);
                // The listeners are replaced together with the adapter, so they carry this bind's
                // position and item. On a same-item rebind, the earlier listeners stay and already
                // hold those values.
                iv_group_retract_left.setOnClickListener(new UnExpandListener(position, item));
                iv_group_retract_right.setOnClickListener(new UnExpandListener(position, item));
            }
        } else {
            // The tag is kept on collapse, so re-expanding the same item at the same position
            // reuses the existing child adapter and listeners.
            iv_group_retract_left.setVisibility(View.GONE);
            rc_child.setVisibility(View.GONE);
            iv_group_retract_right.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler shared by both retract icons. It holds the header-adjusted index and the item
     * captured when the row was bound.
     */
    class UnExpandListener implements View.OnClickListener {

        private int position;
        private TemplateBean item;

        public UnExpandListener(int position, TemplateBean item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            item.setExpand(false);
            // This rebind hides the icons and the child list, because the item now reports not
            // expanded.
            notifyItemChanged(position);
        }
    }
}
