/*
 * Binds sticker groups as rows that expand to show a horizontal list of their stickers. Only one
 * group stays expanded at a time. currExpand and currPosition track the open group, and tapping
 * another expandable group collapses it first. The arrow images collapse a group and clear the
 * tracking if it was the open one. Tapping a sticker in the child list posts an AddStickerEvent
 * for it on EventBus.
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.event.AddStickerEvent;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//这个是贴纸

public class StickerAddViewAdapter extends BaseQuickAdapter<StickerBean, BaseViewHolder> {

    public StickerAddViewAdapter(@Nullable List<StickerBean> data) {
        super(R.layout.item_sticker_view, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StickerBean item) {
        ImageView ivGroupBg = holder.getView(R.id.iv_group_bg);
        ImageView ivGroupRetractLeft = holder.getView(R.id.iv_group_retract_left);
        TextView tvGroupName = holder.getView(R.id.tv_group_name);
        RecyclerView rcChild = holder.getView(R.id.rc_child);
        ImageView ivGroupRetractRight = holder.getView(R.id.iv_group_retract_right);
        View vGroupMsk = holder.getView(R.id.v_msk);
        // The data index, found by taking the header count away from the adapter position. It is
        // captured by the listeners and stored in currPosition.
        int poitition = holder.getAdapterPosition() - getHeaderLayoutCount();
        GlideApp.with(mContext).load(item.getPic()).into(ivGroupBg);

        tvGroupName.setText(item.getName());
        if (item.isExpand()) {
            //展开
            ivGroupRetractLeft.setVisibility(View.VISIBLE);
            rcChild.setVisibility(View.VISIBLE);
            ivGroupRetractRight.setVisibility(View.VISIBLE);

            // Rebuilt only when the tagged position or group differs, so a rebind of the same row
            // keeps its child adapter and collapse listeners.
            if (!String.valueOf(poitition).equals(rcChild.getTag(R.id.rc_child))
                    || rcChild.getTag(R.id.iv_group_bg) != item) {
                // A recycled RecyclerView keeps its layout manager, so it is created only once per
                // view.
                if (rcChild.getLayoutManager() == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rcChild.setLayoutManager(linearLayoutManager);
                }
                StickerAddChildAdapter adapter = new StickerAddChildAdapter(item.getData());
                // The position is the child adapter's index into item.getData(), which is the same
                // list the child adapter was built from.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        StickerChildBean child = item.getData().get(position);
                        EventBus.getDefault().post(new AddStickerEvent(child, false));
                    }
                });
                rcChild.setAdapter(adapter);
                rcChild.setTag(R.id.rc_child, String.valueOf(poitition));
                rcChild.setTag(R.id.iv_group_bg, item);

                ivGroupRetractLeft.setOnClickListener(new UnExpandListener(poitition, item));
                ivGroupRetractRight.setOnClickListener(new UnExpandListener(poitition, item));

            }
        } else {
            ivGroupRetractLeft.setVisibility(View.GONE);
            rcChild.setVisibility(View.GONE);
            ivGroupRetractRight.setVisibility(View.GONE);
        }
        // Replaced on every bind because it captures this bind's item and position.
        ivGroupBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.canExpand()) {
                    //找到现在展开的那个
                    if (currExpand != null && currPosition != -1) {
                        if (!currExpand.equals(item)) {
                            //当前展开的不是选中这个
                            currExpand.setExpand(false);
                            notifyItemChanged(currPosition);

                        }
                    }
                    // Tapping the group that is already open skips the collapse but still rebinds
                    // it, which keeps it expanded.
                    item.setExpand(true);
                    currExpand = item;
                    currPosition = poitition;
                    notifyItemChanged(poitition);
                } else {
                    ToastUtils.showShortToastSafe("该类型下暂无贴纸");
                }

            }
        });
    }
    /**
     * The group currently expanded and its data index. They are set when a group is expanded, and
     * reset to null and -1 when that same group is collapsed through its arrows.
     */
    StickerBean currExpand;
    int currPosition;

    /**
     * Holds the position and group from bind time. It collapses the group and clears the shared
     * tracking only when this group is the tracked one. This keeps a later expand from trying to
     * collapse a group that is already closed.
     */
    class UnExpandListener implements View.OnClickListener {
        private int position;
        private StickerBean item;

        public UnExpandListener(int position, StickerBean item) {
            this.position = position;
            this.item = item;
        }


        @Override
        public void onClick(View view) {
            item.setExpand(false);
            notifyItemChanged(position);
            if(currExpand!=null &&currExpand.equals(item)){
                currExpand= null;
                currPosition = -1;
            }
        }
    }
}
