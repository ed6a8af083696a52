/*
 * Binds each SubTaskBean to an item_sub_task row: it shows the icon, title and description, and
 * styles the state button from two flags, checking reward received first and progress complete
 * second. Taps on the state button go to the Listener given at construction. The state code is 1
 * when the sub-task is complete but unclaimed and 0 when it is unfinished. Rows whose reward was
 * already received forward nothing. TaskAdapter builds one of these for each task row to list that
 * task's sub-tasks.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.user.SubTaskBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubTaskAdapter extends BaseQuickAdapter<SubTaskBean, BaseViewHolder> {

    /**
     * May be null; the click handler checks it before every call.
     */
    private Listener listener;
    public SubTaskAdapter(@Nullable List<SubTaskBean> data, Listener listener) {
        super(R.layout.item_sub_task, data);

        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, SubTaskBean item) {

        ImageView taskIcon = holder.getView(R.id.iv_task_icon);
        final TextView tv_state = (TextView)holder.getView(R.id.tv_state);

        //图标
        if (!TextUtils.isEmpty(item.getIcon())){
            // The fallback mipmap doubles as the error image, so a URL that fails to load looks
            // the same as a row with no icon.
            GlideApp.with(mContext)
                    .load(item.getIcon())
                    .error(R.mipmap.level_reply5_nor)
                    .into(taskIcon);
        }else {
            // Needed because row views are recycled; without it, an icon loaded for an earlier row
            // would stay visible.
            taskIcon.setImageResource(R.mipmap.level_reply5_nor);
        }

        // 标题
        holder.setText(R.id.tv_task_title, item.getTitle());

        // 描述
        holder.setText(R.id.tv_task_desc, item.getDescribe());

        // Reward received wins over progress, so such a row shows the text with no background
        // whatever its progress.
        if (item.isHasReceiveReward()){
            // 已领取奖励
            tv_state.setBackground(null);
            tv_state.setText("已完成");
        }else {
            // 未领取奖励
            if (item.getProgress().isComplete()){
                // 任务完成
                tv_state.setBackgroundResource(R.mipmap.class12);
                // Clears the text because a recycled view may still say "已完成" from a received row.
                tv_state.setText("");
            }else {
                // 任务未完成
                tv_state.setBackgroundResource(R.mipmap.class11);
                tv_state.setText("");
            }
        }

        // Adapter position minus header rows gives the index into the data list; it is captured at
        // bind time and passed to the listener.
        final int position = holder.getAdapterPosition() - getHeaderLayoutCount();

        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;

                // Mirrors the display order above, so a received row swallows the tap.
                if (item.isHasReceiveReward()){
                    // 已领取奖励
                }else {
                    // 未领取奖励
                    if (item.getProgress().isComplete()){
                        // 任务完成
                        listener.onClickState(tv_state, position, item, 1);
                    }else {
                        // 任务未完成
                        listener.onClickState(tv_state, position, item, 0);
                    }
                }
            }
        });
    }


    public interface Listener{

        /**
         * state is 1 for completed-but-unclaimed and 0 for unfinished; position is the sub-task's
         * index in its own list.
         */
        void onClickState(View view, int position, SubTaskBean subTask, int state);

    }
}
