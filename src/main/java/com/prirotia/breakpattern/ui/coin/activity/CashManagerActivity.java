/*
 * Shows a paged list of cash withdrawal records. initView sets up a RecyclerView with
 * CashRecordAdapter over a shared list and requests the first page from the presenter. Each later
 * page is requested when the adapter signals load-more. showCashRecord merges every reply into
 * cashRecordBeans, steps page back when a later page is empty or fails, and puts an empty-state
 * view over the list when no records exist. tvDoubt opens the system notice screen.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.coin.CashRecordBean;
import com.prirotia.breakpattern.ui.coin.adapter.CashRecordAdapter;
import com.prirotia.breakpattern.ui.coin.presenter.CashManagerContract;
import com.prirotia.breakpattern.ui.coin.presenter.CashManagerPresenter;
import com.prirotia.breakpattern.ui.message.activity.SystemNoticeActivity;
import com.prirotia.module_lib.utils.StatusBarUtil;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CashManagerActivity extends BkBaseActivity<CashManagerContract.CashManagerPresenter> implements CashManagerContract.CashManagerView {

    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.tool_bar)
    ConstraintLayout toolBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_doubt)
    TextView tvDoubt;
    /**
     * Wraps the RecyclerView so the empty-state view can be shown over it and removed again with
     * restore.
     */
    VaryControl varyControl;

    /**
     * The adapter and showCashRecord share this list, so changes must go through it and then
     * notify the adapter.
     */
    List<CashRecordBean> cashRecordBeans = new ArrayList<>();
    CashRecordAdapter adapter;
    /**
     * Page size for each request.
     */
    final int num = 10;
    /**
     * The page number of the last request; it starts at 1 and is stepped back when a later page
     * brings nothing.
     */
    int page = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CashManagerActivity.class));
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setColor(this, getStatusColor(), 1, false);
    }

    @Override
    protected int getStatusColor() {
        return this.getResources().getColor(R.color.label_blue);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cash_manager;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected CashManagerContract.CashManagerPresenter getPresenter() {
        return new CashManagerPresenter(this, this);
    }

    @Override
    protected void initView() {
        // Created before any request is sent, so showCashRecord can always use it.
        varyControl = new VaryControl(mRecyclerView);

        tvTopCenter.setText("提现管理");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CashRecordAdapter(cashRecordBeans);

        // The load-more listener is registered with the RecyclerView before the adapter is set on
        // it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request. For example, when page 2 is loaded
                // and the user scrolls to the end, page 3 is requested.
                page++;
                mPresenter.requestCashRecord(page, num);
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // Resets paging before the first request.
        page = 1;
        mPresenter.requestCashRecord(page, num);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvDoubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemNoticeActivity.start(mContext);
            }
        });
    }

    @Override
    public void showCashRecord(boolean success, int count, List<CashRecordBean> cashRecordBeans, String message) {
        if (success) {
            if (cashRecordBeans == null || cashRecordBeans.size() == 0) {
                // An empty later page ends paging. For example, if page 4 returns nothing, page
                // goes back to 3 and loadMoreEnd(true) stops further load-more calls.
                if (count != 1) {
                    page--;
                    adapter.loadMoreEnd(true);
                }
            } else {
                // Removes any empty-state view once real records arrive.
                varyControl.restore();
                if (count == 1) {
                    this.cashRecordBeans.clear();
                    this.cashRecordBeans.addAll(cashRecordBeans);
                } else {
                    this.cashRecordBeans.addAll(cashRecordBeans);
                }
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
            }
            // Checked after every successful reply, so an empty first page shows the no-records
            // image.
            if (this.cashRecordBeans.size() == 0) {
                varyControl.showTranEmpty(R.mipmap.empty_no_draw_record);
            }
        } else {
            // A failed later page rolls the counter back so a retry asks for the same page. A
            // failed first page keeps page at 1.
            if (count != 1) {
                page--;
            }
            adapter.loadMoreFail();
        }
    }
}
