/*
 * Binds each TaskBean to an item_task row with a tag icon, title, description, an optional detail
 * button and a nested list of sub-tasks. The detail button is shown only when the task's linkUrl
 * parses through GsonUtils into an ActionBean with a non-empty type, and it is labelled with that
 * bean's name. Taps on it pass the raw linkUrl to the Listener. Sub-tasks get a fresh
 * SubTaskAdapter on every bind. Its state taps are raised again through this adapter's Listener
 * with the parent task's position added, and one DividerItemDecoration is shared by every nested
 * list.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.divider.DividerItemDecoration;
import com.prirotia.breakpattern.entity.push.ActionBean;
import com.prirotia.breakpattern.entity.user.SubTaskBean;
import com.prirotia.breakpattern.entity.user.TaskBean;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    /**
     * May be null; both click paths check it before calling.
     */
    private Listener listener;
    /**
     * Created once and shared by every inner list; setSubTask removes it before adding it, so
     * rebinding a recycled row does not stack a second copy.
     */
    private DividerItemDecoration decoration;

    public TaskAdapter(Context context, @Nullable List<TaskBean> data, Listener listener) {
        super(R.layout.item_task, data);

        this.listener = listener;

        // A vertical divider 7.5dp thick, converted to pixels, drawn in white between sub-task
        // rows.
        decoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, ConvertUtils.dip2px(7.5f), R.color.white);
    }


    @Override
    protected void convert(BaseViewHolder holder, TaskBean item) {

        ImageView taskTag = holder.getView(R.id.iv_task_tag);
        TextView tv_seeDetail = holder.getView(R.id.tv_see_detail);
        RecyclerView rc_subTask = holder.getView(R.id.rc_sub_task);

        // Data index (layout position minus header rows), captured once and used by both the
        // detail click and the nested sub-task clicks.
        final int position = holder.getLayoutPosition() - getHeaderLayoutCount();

        // 图标
        if (!TextUtils.isEmpty(item.getIcon())){
            // Loaded as a bitmap, with a separate mipmap shown if the load fails.
            GlideApp.with(mContext)
                    .asBitmap()
                    .error(R.mipmap.class13)
                    .load(item.getIcon())
                    .into(taskTag);
        }else {
            // Clearing cancels any Glide request still pending for this recycled view, so a late
            // image from a previous row cannot land here; the drawable is then emptied.
            GlideApp.with(mContext).clear(taskTag);
            taskTag.setImageDrawable(null);
        }

        // 查看详情按钮
        final String linkUrl = item.getLinkUrl();
        // linkUrl may be empty or not a JSON ActionBean; a null result or an empty type hides the
        // button.
        ActionBean bean = GsonUtils.json2bean(linkUrl, ActionBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getType())){
            tv_seeDetail.setVisibility(View.GONE);
        }else {
            tv_seeDetail.setVisibility(View.VISIBLE);
            tv_seeDetail.setText(bean.getName());
        }

        // 标题
        holder.setText(R.id.tv_task_name, item.getTitle());

        // 描述
        holder.setText(R.id.tv_task_hint, item.getDescribe());

        // 子任务
        if (item.getSubTask() == null || item.getSubTask().size() == 0){
            // Only hidden; the inner RecyclerView keeps whatever adapter a previous bind set.
            rc_subTask.setVisibility(View.GONE);
        }else {
            rc_subTask.setVisibility(View.VISIBLE);
            // Runs only when the list is non-empty, so SubTaskAdapter never receives a null or
            // empty list from here.
            setSubTask(holder, position, rc_subTask, item);
        }

        // 详情按钮点击事件
        tv_seeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only that linkUrl is non-empty, not that it parsed; in practice the tap
                // comes from a button shown only for a parsed action.
                if (!TextUtils.isEmpty(linkUrl) && listener != null){
                    listener.onGoTaskDetail(position, item, linkUrl);
                }
            }
        });

    }

    /**
     * Replaces the inner adapter on every bind rather than updating it, so the nested rows always
     * reflect the current TaskBean.
     */
    private void setSubTask(BaseViewHolder holder, final int position, RecyclerView rc_subTask, TaskBean item) {

        // 子任务
        rc_subTask.setLayoutManager(new LinearLayoutManager(mContext));
        SubTaskAdapter smallTaskAdapter = new SubTaskAdapter(item.getSubTask(), new SubTaskAdapter.Listener() {
            @Override
            public void onClickState(View view, int subPosition, SubTaskBean subTask, int state) {
                if (listener != null){
                    // Joins the outer task index captured in convert with the sub-task index from
                    // SubTaskAdapter, so the caller can find both items.
                    listener.onClickState(view,position, subPosition, item, subTask, state);
                }
            }
        });
        rc_subTask.setAdapter(smallTaskAdapter);

        // Remove-then-add keeps exactly one divider on the inner list, even when this recycled
        // view already carries it.
        rc_subTask.removeItemDecoration(decoration);
        rc_subTask.addItemDecoration(decoration);
    }


    public interface Listener{
        void onGoTaskDetail(int position, TaskBean task, String linkUrl);

        /**
         * state carries SubTaskAdapter's code: 1 for complete and unclaimed, 0 for unfinished.
         */
        void onClickState(View view, int position, int subPosition, TaskBean task, SubTaskBean subTask, int state);
    }
}
