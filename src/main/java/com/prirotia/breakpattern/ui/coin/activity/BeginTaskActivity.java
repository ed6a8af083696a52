/*
 * Shows a task list screen built around a RecyclerView adapter. The adapter has a verify-code
 * header, a title header and a footer that stays hidden. initView wires up the adapter and asks
 * the presenter for the task states, and showTask then refills the shared taskData list. When a
 * code is fully typed, it goes to bindCode. If the bind succeeds, or fails with code 6001, the
 * header is removed and a marker is stored so the header starts hidden next time. A receive tap
 * sends the task code and data index to the presenter, and onReceiveResult marks that task and
 * refreshes only its row.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.prirotia.breakpattern.entity.coin.BkActivityBean;
import com.prirotia.breakpattern.entity.coin.TaskStatusBean;
import com.prirotia.breakpattern.ui.coin.adapter.BeginTakAdapter;
import com.prirotia.breakpattern.ui.coin.presenter.BeginTaskContract;
import com.prirotia.breakpattern.ui.coin.presenter.BeginTaskPresenter;
import com.prirotia.breakpattern.utils.KeyboardUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.VerifyCodeView;
import com.prirotia.module_lib.utils.ToastUtils;
import com.renrafen.selector.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets its presenter from getPresenter and reads its extras in initVariables. It builds the list
 * in initView, which must run after the extras are read so the title can use bkActivityBean.
 */
public class BeginTaskActivity extends BkBaseActivity<BeginTaskContract.BeginTaskPresenter> implements BeginTaskContract.BeginTaskView {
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
     * Kept as fields because removeCodeView and bindCodeResult work on the header and its hint
     * after initView has returned.
     */
    View finishView, codeView;
    Button btnFinish;
    TextView tvHint;

    BeginTakAdapter adapter;
    /**
     * The adapter is given this same list, so showTask clears it and refills it in place.
     * Assigning a new list to this field would leave the adapter showing the old one.
     */
    List<TaskStatusBean> taskData = new ArrayList<>();
    /**
     * Null when the intent has no "bkActivityBean" extra. initView then falls back to a fixed
     * title.
     */
    BkActivityBean bkActivityBean;

    public static void start(Context context, BkActivityBean activityBean) {
        Intent intent = new Intent(context, BeginTaskActivity.class);
        intent.putExtra("bkActivityBean", activityBean);
        context.startActivity(intent);
    }

    @Override
    protected BeginTaskContract.BeginTaskPresenter getPresenter() {
        return new BeginTaskPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        bkActivityBean = getIntent().getParcelableExtra("bkActivityBean");
    }

    @Override
    protected void initView() {
        // Wraps the back icon before tinting it, so the tint is applied through DrawableCompat on
        // every API level.
        Drawable drawableLeft = DrawableCompat.wrap(getResources().getDrawable(R.mipmap.icon_blue_back));
        DrawableCompat.setTint(drawableLeft, getResources().getColor(R.color.text_black_1));
        ivTopLeft.setImageDrawable(drawableLeft);
        tvTopCenter.setText(bkActivityBean == null ? "新手任务" : bkActivityBean.getName());
        adapter = new BeginTakAdapter(taskData, new BeginTakAdapter.Listener() {
            @Override
            public void onReceive(BeginTakAdapter adapter, TaskStatusBean task, int position) {
                // Drops a quick second tap, so one press cannot send two receive requests for the
                // same task.
                if (DoubleUtils.isFastDoubleClick()) return;
                // position is used as an index into taskData, because onReceiveResult calls
                // taskData.get(position) and adds the header count itself.
                mPresenter.receive(task.getCode(), position);
            }
        });
        adapter.addHeaderView(initCodeView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.addHeaderView(initTitleView());
        adapter.addFooterView(initFinishView());
        adapter.setHeaderAndEmpty(true);
        // Called last, so that adapter is already set when showTask calls notifyDataSetChanged.
        mPresenter.requestTaskStatus();
    }

    public View initCodeView() {
        codeView = LayoutInflater.from(this).inflate(R.layout.head_begin_task, null);
        VerifyCodeView verifyCodeView = codeView.findViewById(R.id.verify_code_view);
        tvHint = codeView.findViewById(R.id.tv_hint);
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Closes the keyboard once the last digit is entered, before the code goes to
                // bindCode.
                KeyboardUtil.hideKeybord(verifyCodeView.getEditText());
                mPresenter.bindCode(verifyCodeView.getEditContent());
            }

            @Override
            public void invalidContent() {
                // Clears an earlier success icon or error text when the input becomes invalid
                // again.
                tvHint.setCompoundDrawables(null, null, null, null);
                tvHint.setText("");
            }
        });
        // A stored value other than 0 hides the header from the start. removeCodeView stores -100,
        // so once a bind succeeds or returns 6001, later visits no longer show the code input.
        if (UserUtils.getBindKCodeUserId() != 0) codeView.setVisibility(View.GONE);
        return codeView;
    }

    public View initTitleView() {
        View headTitleView = LayoutInflater.from(this).inflate(R.layout.head_begin_task_title, null);
        return headTitleView;
    }

    public View initFinishView() {
        finishView = LayoutInflater.from(this).inflate(R.layout.foot_begin_task, null);
        btnFinish = finishView.findViewById(R.id.btn_finish);
        // Nothing in this class makes the footer visible, so it is added to the adapter but never
        // shown here.
        finishView.setVisibility(View.GONE);
        return finishView;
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
    protected int getLayout() {
        return R.layout.activity_begin_task;
    }

    @Override
    public void showTask(boolean flag, List<TaskStatusBean> data, String message) {
        // On failure only a toast is shown, and the tasks already listed are kept.
        if (flag) {
            taskData.clear();
            taskData.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShortToastSafe("获取新手任务失败");
        }
    }

    @Override
    public void bindCodeResult(boolean flag, String message, int code) {
        if (flag) {
            // setBounds is required because setCompoundDrawables draws using the drawable's own
            // bounds, and without them the icon would not appear.
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_verify_success);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvHint.setCompoundDrawables(drawable, null, null, null);
            tvHint.setTextColor(Color.parseColor("#32B16C"));
            tvHint.setText("验证成功");
            removeCodeView();
        } else {
            tvHint.setCompoundDrawables(null, null, null, null);
            // The server message is placed into the edit_error format string, and any icon is
            // removed.
            tvHint.setText(getResources().getString(R.string.edit_error, message));
            // Code 6001 gets the same removal as a success, even though the error text stays on
            // screen.
            if (code == 6001) {
                removeCodeView();
            }
        }
    }

    @Override
    public void onReceiveResult(boolean flag, int position, String message, int code) {
        if (flag) {
            // Adds the header count to reach the row's adapter position. With the code and title
            // headers present, task 0 is adapter row 2; after the code header is removed, it is
            // row 1. The "RECEIVE" payload asks for a partial rebind of that row only.
            taskData.get(position).setHasReceived(true);
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), "RECEIVE");
        } else {
            ToastUtils.showShortToastSafe(message);
            // On a 6001 failure the task is still marked as received, after the message has been
            // shown.
            if (code == 6001) {
                taskData.get(position).setHasReceived(true);
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), "RECEIVE");
            }
        }
    }

    public void removeCodeView() {
        // Saves the marker that makes initView hide the code header the next time the screen
        // opens.
        UserUtils.saveBindKCodeUserId(-100L);
        if (null != codeView)
            codeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the Runnable runs later, after the fields may have
                    // changed.
                    if (adapter != null && codeView != null)
                        adapter.removeHeaderView(codeView);
                }
            }, 1500);
    }
}
