/*
 * Binds border groups as rows that expand to show a horizontal list of borders, with one
 * FrameView2ChildAdapter per expanded row. Tapping a group image expands the group if it can
 * expand. The arrow images on each side collapse it again. Every child adapter reports selections
 * through a shared Listener, and selectAdapter holds the adapter that reported last. When a
 * different adapter reports, the earlier one clears its selection, so one border stays selected
 * across all groups. A non-expandable group with id -1 posts a FrameChangeEvent with no adapter
 * and no border.
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.event.FrameChangeEvent;
import com.prirotia.breakpattern.entity.post.BorderGroupBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FrameView2Adapter extends BaseQuickAdapter<BorderGroupBean, BaseViewHolder> {
    /**
     * Shared by the listeners of all rows. It is null until a child adapter first reports a
     * selection.
     */
    private FrameView2ChildAdapter selectAdapter;

    public FrameView2Adapter(@Nullable List<BorderGroupBean> data) {
        super(R.layout.item_frame_view2, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BorderGroupBean item) {
        ImageView ivGroupBg = holder.getView(R.id.iv_group_bg);
        ImageView ivGroupRetractLeft =   holder.getView(R.id.iv_group_retract_left);
        TextView tvGroupName =  holder.getView(R.id.tv_group_name);
        RecyclerView rcChild = holder.getView(R.id.rc_child);
        ImageView ivGroupRetractRight = holder.getView(R.id.iv_group_retract_right);
        View vGroupMsk = holder.getView(R.id.v_msk);
        // The data index, found by taking the header count away from the adapter position. It is
        // captured by the click listeners below, so they act on the position from the last bind.
        int poitition  = holder.getAdapterPosition()- getHeaderLayoutCount();
        // A bundled resource is used only when there is no pic URL and the resource id is nonzero.
        // Otherwise the pic value is loaded, even if it is empty.
        if(TextUtils.isEmpty(item.getPic())&& item.getResoureId()!=0){
            GlideApp.with(mContext).load(item.getResoureId()).into(ivGroupBg);
        }else {
            GlideApp.with(mContext).load(item.getPic()).into(ivGroupBg);
        }

        tvGroupName.setText(item.getName());
        if(item.isExpand()){
            //展开
            ivGroupRetractLeft.setVisibility(View.VISIBLE);
            rcChild.setVisibility(View.VISIBLE);
            ivGroupRetractRight.setVisibility(View.VISIBLE);

            // The tags record which position and group this child list was built for. Rebuilding
            // only when either differs keeps the child adapter, and its selection, across rebinds
            // of the same row. The collapse listeners are also set only here.
            if(!String.valueOf(poitition).equals(rcChild.getTag(R.id.rc_child))||rcChild.getTag(R.id.iv_group_bg)!=item){
                // A recycled RecyclerView keeps its layout manager, so it is created only once per
                // view.
                if(rcChild.getLayoutManager()==null){
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rcChild.setLayoutManager(linearLayoutManager);
                }
                // Each rebuild makes a new child adapter over the group's data. Check state lives
                // on the BorderBean objects, so the mask state survives. The selection fields of
                // the old adapter are lost.
                FrameView2ChildAdapter adapter = new FrameView2ChildAdapter(item.getData());
                adapter.setListener(new FrameView2ChildAdapter.Listener() {
                    @Override
                    public void onFrameChange(FrameChangeEvent event) {
                        // The earlier adapter clears itself only if the event came from a
                        // different adapter (see onFrameChange in FrameView2ChildAdapter). When
                        // the same adapter reports twice, nothing changes.
                        if(selectAdapter!=null){
                            //让其他的放弃选择
                            selectAdapter.onFrameChange(event);
                        }
                        selectAdapter  = event.adapter;
                    }
                });
                rcChild.setAdapter(adapter);
                rcChild.setTag(R.id.rc_child, String.valueOf(poitition));
                rcChild.setTag(R.id.iv_group_bg, item);

                ivGroupRetractLeft.setOnClickListener(new UnExpandListener(poitition,item));
                ivGroupRetractRight.setOnClickListener(new UnExpandListener(poitition,item));

            }
        }else {
            ivGroupRetractLeft.setVisibility(View.GONE);
            rcChild.setVisibility(View.GONE);
            ivGroupRetractRight.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind because it captures this bind's item and
        // position.
        ivGroupBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.canExpand()){
                    item.setExpand(true);
                    notifyItemChanged(poitition);
                }else {
                    // Id -1 marks a group that applies immediately instead of expanding. Its event
                    // carries no adapter and no border.
                    if(item.getId()==-1){
                        FrameChangeEvent event = new FrameChangeEvent(null, null);
                        EventBus.getDefault().post(event);
                    }else {
                        ToastUtils.showShortToastSafe("该类型下暂无边框");
                    }
                }

            }
        });
    }

    /**
     * Holds the position and group from bind time. It clears the expanded flag and rebinds that
     * row, which hides the child list and the arrows.
     */
    class UnExpandListener implements View.OnClickListener {
        private int position;
        private BorderGroupBean item;

        public UnExpandListener(int position,BorderGroupBean item) {
            this.position = position;
            this.item = item;
        }


        @Override
        public void onClick(View view) {
            item.setExpand(false);
            notifyItemChanged(position);
        }
    }
}
