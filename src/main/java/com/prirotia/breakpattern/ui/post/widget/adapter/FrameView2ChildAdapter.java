/*
 * Binds the borders of one group as tappable thumbnails, showing a mask view over the checked one.
 * A tap on a thumbnail checks it and unchecks the earlier selection in this adapter. It may also
 * report to the parent Listener, then always posts a FrameChangeEvent on EventBus. A tap on the
 * mask unchecks the border and posts an event. The parent calls onFrameChange when another group's
 * adapter reports a selection, and this adapter then drops its own selection.
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.event.FrameChangeEvent;
import com.prirotia.breakpattern.entity.post.BorderBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FrameView2ChildAdapter extends BaseQuickAdapter<BorderBean, BaseViewHolder> {

    /**
     * The border selected in this adapter, or null when none is selected.
     */
    private BorderBean selectBorderBean;
    private Listener listener;
    /**
     * The position of selectBorderBean, or -1 after it is cleared. It starts at 0 while
     * selectBorderBean is still null.
     */
    private int selelctPosition;

    public FrameView2ChildAdapter(@Nullable List<BorderBean> data) {
        super(R.layout.item_frame2_child, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BorderBean item) {
        ImageView ivChileBg =holder.getView(R.id.iv_chile_bg);
        View viewMsk = holder.getView(R.id.v_msk);
        TextView tvChileName = holder.getView(R.id.tv_child_name);
        final int position  = holder.getAdapterPosition()- getHeaderLayoutCount();
        GlideApp.with(mContext).load(item.getPic()).into(ivChileBg);

        boolean isCheck = item.isCheck();
        // The mask shows the checked state. It is also the tap target for unchecking (see its
        // listener below).
        viewMsk.setVisibility(isCheck ? View.VISIBLE : View.GONE);

        ivChileBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置选中事件
                item.setCheck(true);
                //然后广播出去
                FrameChangeEvent event = null;

                // Trace: on the first tap, selectBorderBean is null, so the else branch runs. It
                // records the selection and tells the listener. When tapping B while A is
                // selected, A is unchecked and refreshed, event stays null, and the block below
                // records B without calling the listener. Tapping the same item again takes the
                // else branch and tells the listener again.
                if(selectBorderBean!=null &&!selectBorderBean.equals(item)){
                    //该对象和之前选中对象不一样
                    selectBorderBean.setCheck(false);
                    //需要刷新上次对应的对象
                    notifyItemChanged(selelctPosition);
                }else {
                    if(listener!=null){
                        //设置当前选中
                        selectBorderBean = item;
                        selelctPosition = position;

                        event = new FrameChangeEvent(FrameView2ChildAdapter.this, item);
                        listener.onFrameChange(event);
                    }
                }
                // Event is null when the selection moved within this adapter or when no listener
                // is set. Both cases still record the selection and post to EventBus.
                if(event == null){
                    //就直接广播
                    //设置当前选中
                    selectBorderBean = item;
                    selelctPosition = position;

                    event = new FrameChangeEvent(FrameView2ChildAdapter.this, item);
                }

                // Refreshing the tapped row makes the mask show for the newly checked item.
                EventBus.getDefault().post(event);
                //刷新一次
                notifyItemChanged(position);
            }
        });


        // The event carries this adapter and the now-unchecked item, so receivers can see it was
        // deselected through isCheck().
        viewMsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setCheck(false);
                //还原
                selectBorderBean = null;
                selelctPosition = -1;
                EventBus.getDefault().post(new FrameChangeEvent(FrameView2ChildAdapter.this, item));
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Returns true only when the event comes from another adapter and this one still holds a
     * selection with a position other than -1. In that case it unchecks the selection, refreshes
     * that row and resets both fields. A null event or one from this adapter returns false and
     * changes nothing.
     */
    public boolean onFrameChange(FrameChangeEvent event) {
        if(event!=null && !event.adapter.equals(this)){
            //非自己发出的
            if(selectBorderBean!=null){
                if(selelctPosition!=-1){
                    selectBorderBean.setCheck(false);
                    //需要这个
                    notifyItemChanged(selelctPosition);
                    selectBorderBean = null;
                    selelctPosition = -1;
                    return true;
                }
            }

        }
        return false;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Set by the parent adapter to learn which child adapter made the latest selection.
     */
    public interface Listener{
        void onFrameChange(FrameChangeEvent event);
    }
}
