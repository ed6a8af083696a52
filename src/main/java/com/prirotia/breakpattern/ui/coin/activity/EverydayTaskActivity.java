/*
 * Shows two task lists in one RecyclerView: daily tasks and level tasks, fetched by two
 * independent presenter requests that initView starts together. Each reply tags its items with a
 * task type (0 for daily, 1 for level) and rebuilds the shared adapterData as daily items followed
 * by level items. The requestDay and requestLevel flags record which replies have arrived, so the
 * replies can come back in either order. The section decoration picks each row's header from that
 * same ordering. A claim tap goes to the presenter's receive, and onReceiveResult marks the row by
 * its index in adapterData.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.common.itemdecoration.PowerGroupListener;
import com.prirotia.breakpattern.common.itemdecoration.SectionDecoration;
import com.prirotia.breakpattern.entity.coin.BkActivityBean;
import com.prirotia.breakpattern.entity.coin.TaskStatusBean;
import com.prirotia.breakpattern.ui.coin.adapter.DayTaskAdapter;
import com.prirotia.breakpattern.ui.coin.presenter.EverydayTaskContract;
import com.prirotia.breakpattern.ui.coin.presenter.EverydayTaskPresenter;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.renrafen.selector.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description activity 任务
 */
public class EverydayTaskActivity extends BkBaseActivity<EverydayTaskContract.EverydayTaskPresenter>
        implements EverydayTaskContract.EverydayTaskView {


    /**
     * Holds adapterData by reference, so the list is changed in place and the adapter is then
     * notified.
     */
    DayTaskAdapter adapter;

    /**
     * Read from the intent extra; only its name is used, as the title, with a fixed fallback title
     * when it is null.
     */
    BkActivityBean bkActivityBean;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Always rebuilt as dayTaskData followed by levelTaskData, so indices below dayTaskData.size()
     * are daily tasks; the decoration and onReceiveResult both rely on this order.
     */
    List<TaskStatusBean> adapterData = new ArrayList<>();
    List<TaskStatusBean> dayTaskData = new ArrayList<>();
    List<TaskStatusBean> levelTaskData = new ArrayList<>();

    /**
     * Each flag is set once its reply has arrived, whether or not it succeeded, and neither is
     * ever reset.
     */
    boolean requestDay = false, requestLevel = false;
    public static void start(Context context, BkActivityBean bkActivityBean) {
        Intent intent = new Intent(context, EverydayTaskActivity.class);
        // The extra key must match the one read in initVariables.
        intent.putExtra("bkActivityBean", bkActivityBean);
        context.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_everyday_task;
    }

    @Override
    protected EverydayTaskContract.EverydayTaskPresenter getPresenter() {
        return new EverydayTaskPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        bkActivityBean = getIntent().getParcelableExtra("bkActivityBean");
    }

    @Override
    protected void initView() {
        Drawable backArrow = getResources().getDrawable(R.mipmap.icon_blue_back);
        // The drawable is wrapped so that DrawableCompat tinting works across API levels.
        backArrow = DrawableCompat.wrap(backArrow);
        DrawableCompat.setTint(backArrow, getResources().getColor(R.color.text_black_1));
        ivTopLeft.setImageDrawable(backArrow);
        tvTopCenter.setText(bkActivityBean == null ? "日常任务" : bkActivityBean.getName());
        adapter = new DayTaskAdapter(adapterData, new DayTaskAdapter.Listener() {
            @Override
            public void onReceive(DayTaskAdapter adapter, TaskStatusBean bean, int position) {
                // Drops a rapid repeat tap so one tap sends one receive request; the position is
                // passed through so the result can update that row.
                if (DoubleUtils.isFastDoubleClick()) return;
                mPresenter.receive(bean.getCode(), bean.getTaskType(), position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        // The decoration reads the lists each time it asks about a position, so it can be added
        // before any data arrives.
        mRecyclerView.addItemDecoration(initDecoration());
        mPresenter.requestTaskStatus();
        mPresenter.requestLevelStatus();
    }

    private RecyclerView.ItemDecoration initDecoration() {
        // The header name comes from comparing the position with the daily list size: with 3 daily
        // items, positions 0–2 get the daily header and position 3 and later get the upgrade
        // header.
        SectionDecoration decoration = SectionDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int pos) {
                if (dayTaskData.size() > pos) {
                    return "日常任务";
                }
                return "日常升级";
            }

            @Override
            public View getGroupView(int pos) {
                // Inflates a new header view on each call and sets its text by the same rule as
                // getGroupName.
                View view = getLayoutInflater().inflate(R.layout.head_day_task_title, null, false);
                if (dayTaskData.size() > pos) {
                    ((TextView) view.findViewById(R.id.tv_title_name)).setText("日常任务");
                } else {
                    ((TextView) view.findViewById(R.id.tv_title_name)).setText("日常升级");
                }
                return view;
            }
        }).setGroupHeight(ConvertUtils.dip2px(35)).build();
        return decoration;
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

    @Override
    public void showTask(boolean isSuccess, List<TaskStatusBean> data, String msg) {
        if (isSuccess) {
            // Clearing first means a repeated reply replaces the items instead of adding
            // duplicates; type 0 is sent back to the presenter by the claim listener.
            dayTaskData.clear();
            for(TaskStatusBean bean : data){
                bean.setTaskType(0);
                dayTaskData.add(bean);
            }
            // If level data has already arrived, both lists are merged; otherwise only daily items
            // show, and showLevel appends the level items later.
            if(requestLevel) {
                adapterData.clear();
                adapterData.addAll(dayTaskData);
                adapterData.addAll(levelTaskData);
            } else {
                adapterData.clear();
                adapterData.addAll(dayTaskData);
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
        // Set even on failure, so a later level reply still shows its items after an empty daily
        // section.
        requestDay = true;
    }

    @Override
    public void showLevel(boolean isSuccess, List<TaskStatusBean> data, String msg) {
        if (isSuccess) {
            levelTaskData.clear();
            for(TaskStatusBean bean : data){
                // Type 1 marks level tasks for the receive call.
                bean.setTaskType(1);
                levelTaskData.add(bean);
            }
            // If daily data has not arrived yet, nothing is shown here; showTask merges
            // levelTaskData when its reply comes.
            if(requestDay) {
                adapterData.clear();
                adapterData.addAll(dayTaskData);
                adapterData.addAll(levelTaskData);
                adapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
        requestLevel = true;
    }

    @Override
    public void onReceiveResult(boolean isSuccess, int receiveType, int position, String msg, int errCode) {
        if (isSuccess) {
            // The position indexes adapterData, and the header count converts it to an adapter
            // position; the RECEIVE payload lets the row do a partial rebind.
            adapterData.get(position).setHasReceived(true);
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), "RECEIVE");
        } else {
            ToastUtils.showShortToastSafe(msg);
            // For error code 6001 the row is still marked as received after the toast.
            if (errCode == 6001) {
                adapterData.get(position).setHasReceived(true);
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), "RECEIVE");
            }
        }
    }
}
