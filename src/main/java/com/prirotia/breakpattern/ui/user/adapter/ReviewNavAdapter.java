/*
 * Feeds an expandable list with ReviewNavModel groups whose children are the items returned by
 * getDatas. Group and child rows are inflated once and reused through a holder stored in the view
 * tag. A group row shows its own name and either the chosen child's name or, failing that, its
 * date text, and it rotates its arrow when expanded. A child row shows a check icon when selected.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.user.ReviewNavItemModel;
import com.prirotia.breakpattern.entity.user.ReviewNavModel;

import java.util.List;

public class ReviewNavAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ReviewNavModel> reviewNavModels;

    public ReviewNavAdapter(Context context, List<ReviewNavModel> reviewNavModels) {
        this.context = context;
        this.reviewNavModels = reviewNavModels;


    }

    @Override
    public int getGroupCount() {
        return reviewNavModels.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return reviewNavModels.get(i).getDatas().size();
    }

    @Override
    public Object getGroup(int i) {
        return reviewNavModels.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return reviewNavModels.get(i).getDatas().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Group and child ids are simply their positions, reported as stable through hasStableIds.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean isExpanded, View view, ViewGroup viewGroup) {
        // A holder is created only for a freshly inflated view. A recycled view brings its own
        // holder through the tag.
        GroupViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_review_inav_group, viewGroup, false);
            holder = new GroupViewHolder();
            holder.tvTitle = view.findViewById(R.id.tv_group_title);
            holder.tvSelectChile = view.findViewById(R.id.tv_select_child);
            holder.ivOpenFlag = view.findViewById(R.id.iv_open_flag);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        ReviewNavModel model = reviewNavModels.get(i);
        holder.tvTitle.setText(model.getMyselfName());
        // The selected child takes priority over the date text. With neither, the text is cleared
        // so a recycled row does not keep an old value.
        if (model.getSelectModel() != null) {
            holder.tvSelectChile.setText(model.getSelectModel().getName());
        } else if (!TextUtils.isEmpty(model.getDateModel())) {
            holder.tvSelectChile.setText(model.getDateModel());
        } else {
            holder.tvSelectChile.setText("");
        }

        // The open flag turns to 90 degrees while the group is expanded and back to 0 when it is
        // collapsed.
        if (isExpanded)
            holder.ivOpenFlag.setRotation(90);
        else {
            holder.ivOpenFlag.setRotation(0);
        }

        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChileViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_review_nav_child, viewGroup, false);
            holder = new ChileViewHolder();
            holder.tvTitle = view.findViewById(R.id.tv_child_title);
            holder.ivSelectFlag = view.findViewById(R.id.tv_select_flag);
            view.setTag(holder);
        } else {
            holder = (ChileViewHolder) view.getTag();
        }

        ReviewNavItemModel model = reviewNavModels.get(i).getDatas().get(i1);
        holder.tvTitle.setText(model.getName());
        // A null drawable clears any check left over from a recycled row.
        if (model.isSelect()) {
            holder.ivSelectFlag.setImageResource(R.mipmap.icon_select_hook);
        } else {
            holder.ivSelectFlag.setImageDrawable(null);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child can be selected, so child clicks reach the list's listener.
        return true;
    }

    /**
     * Caches the group row's views so findViewById runs only on inflation.
     */
    static class GroupViewHolder {
        TextView tvTitle;
        TextView tvSelectChile;
        ImageView ivOpenFlag;
    }

    static class ChileViewHolder {
        TextView tvTitle;
        ImageView ivSelectFlag;
    }


}
