/*
 * Shows the tasks for one taskId and lets the user claim each task's reward. start stores the
 * taskId and an optional activityUrl. If the user is logged in, initView builds the adapter with a
 * header and a hidden footer, posts the activityUrl callback, and requests the tasks. onResume
 * repeats the task request on every later resume and finishes the screen if the user has logged
 * out. The presenter answers through showTask, onReceiveResult and eventCallBackResult, which
 * update the shared taskData list shown by the adapter.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.coin.TaskSubBean;
import com.prirotia.breakpattern.ui.coin.adapter.EventTaskAdapter;
import com.prirotia.breakpattern.ui.coin.presenter.EventTaskContract;
import com.prirotia.breakpattern.ui.coin.presenter.EventTaskPresenter;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.renrafen.selector.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

public class EventTaskActivity extends BkBaseActivity<EventTaskContract.EventTaskPresenter> implements EventTaskContract.EventTaskView {


    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * btnFinish and finishView come from the footer inflated in initFinishView, not from the
     * binding class.
     */
    Button btnFinish;
    EventTaskAdapter taskAdapter;
    String taskId;
    /**
     * The same list instance is shared with the adapter, so updates change it in place rather than
     * replacing it.
     */
    List<TaskSubBean> taskData = new ArrayList<>();
    View finishView;
    /**
     * Skips the reload on the first onResume, since initView has already sent the request.
     */
    private boolean first = true;
    private String activityUrl;
    /**
     * Set once eventCallBackResult arrives; after that, onResume no longer posts the activityUrl
     * callback.
     */
    private boolean requestH5;

    public static void start(Context context, String taskId) {
        Intent intent = new Intent(context, EventTaskActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }
    /**
     * With the first overload, activityUrl is null, so no callback is ever sent.
     */
    public static void start(Context context, String taskId,String activityUrl) {
        Intent intent = new Intent(context, EventTaskActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("activityUrl", activityUrl);
        context.startActivity(intent);
    }

    @Override
    protected EventTaskContract.EventTaskPresenter getPresenter() {
        return new EventTaskPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // Without a "taskId" extra this is null, and taskId + "" later sends the text "null".
        taskId = getIntent().getStringExtra("taskId");
        activityUrl = getIntent().getStringExtra("activityUrl");
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("活动任务");

        taskAdapter = new EventTaskAdapter(taskData, new EventTaskAdapter.Listener() {
            @Override
            public void onReceive(EventTaskAdapter adapter, TaskSubBean task, int position) {
                // Returns early when DoubleUtils reports a fast double click, so a quick second
                // tap sends no second claim.
                if (DoubleUtils.isFastDoubleClick()) return;
                // The position is the data index without the header; onReceiveResult gets it back
                // and adds the header count itself.
                mPresenter.receive(task.getId() + "", position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(taskAdapter);
        taskAdapter.addHeaderView(initTitleView());
        taskAdapter.addFooterView(initFinishView());
        // Keeps the header visible even while the adapter shows its empty state.
        taskAdapter.setHeaderAndEmpty(true);
        // The callback is posted only when a URL was passed and the user is logged in.
        if(!TextUtils.isEmpty(activityUrl)){
            if(UserUtils.isLogin()){
                mPresenter.eventCallBack(activityUrl);
            }
        }
        if (UserUtils.isLogin(mContext))
            mPresenter.requestTask(taskId + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows initView, which has already loaded the tasks.
        if (!first) {
            if (UserUtils.isLogin()) {
                if(!requestH5&&!TextUtils.isEmpty(activityUrl)){
                    mPresenter.eventCallBack(activityUrl);
                }
                mPresenter.requestTask(taskId + "");
            } else {
                // A user who logged out while away cannot stay on this screen.
                finish();
            }
        }
        first = false;
    }

    public View initTitleView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.head_begin_task_title, null);
        TextView tvTitleName = headView.findViewById(R.id.tv_title_name);
        tvTitleName.setText("活动任务");
        return headView;
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public View initFinishView() {
        finishView = LayoutInflater.from(this).inflate(R.layout.foot_begin_task, null);
        btnFinish = finishView.findViewById(R.id.btn_finish);
        // Nothing in this class makes the footer visible again.
        finishView.setVisibility(View.GONE);
        return finishView;
    }

    @Override
    public void showTask(boolean success, List<TaskSubBean> data, String info) {
        // On success the list is replaced entirely; data must be non-null, because addAll(null)
        // throws a NullPointerException.
        if (success) {
            taskData.clear();
            taskData.addAll(data);
            taskAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShortToastSafe("获取任务失败:" + info);
        }
    }

    @Override
    public void onReceiveResult(boolean result, int position, String info, int code) {
        if (result) {
            taskData.get(position).setHasReceiveReward(true);
            // Adapter positions include header rows. For example, task index 0 with one header
            // becomes item 1. The "RECEIVE" payload allows a partial item update.
            taskAdapter.notifyItemChanged(position + taskAdapter.getHeaderLayoutCount(), "RECEIVE");
        } else {
            ToastUtils.showShortToastSafe(info);
            // A failure with code 6001 shows the info toast and is then displayed the same way as
            // a successful claim.
            if (code == 6001) {
                taskData.get(position).setHasReceiveReward(true);
                taskAdapter.notifyItemChanged(position + taskAdapter.getHeaderLayoutCount(), "RECEIVE");
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_event_task;
    }

    @Override
    public void eventCallBackResult(boolean result, String info) {
        // Tasks are reloaded and requestH5 is set whatever the result, so a failed callback is not
        // retried on resume.
        mPresenter.requestTask(taskId);
        requestH5 = true;

    }
}
