/*
 * Shows the coin wallet screen: the current coin balance and a list of task and event entries
 * below a header that links to invitations. initView sets up the list and requests the entries and
 * the balance, and the presenter answers through showActivityData and showKbNum. Badges for
 * unclaimed rewards come from getMsgInfo, which is requested on every resume and again after each
 * list load. updateMsgInfo applies those badges to the entries already loaded. Taps route to the
 * beginner, daily or event task screens by entry type, and the withdraw button passes the balance
 * on to the withdrawal screen.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.common.divider.DividerItemDecoration;
import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.coin.BkActivityBean;
import com.prirotia.breakpattern.ui.coin.adapter.ActivityListAdapter;
import com.prirotia.breakpattern.ui.coin.presenter.CoinContract;
import com.prirotia.breakpattern.ui.coin.presenter.CoinPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.window.KbDoubtWindow;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 小金库页面
 */
public class KCoinActivity extends BkBaseActivity<CoinContract.CoinPresenter> implements CoinContract.CoinView {

    public static void start(Context context) {
        Intent intent = new Intent(context, KCoinActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.tool_bar)
    ConstraintLayout toolBar;
    @BindView(R.id.tv_k_num)
    TextView tvKNum;
    @BindView(R.id.tv_inventory)
    TextView tvInventory;
    @BindView(R.id.tv_to_withdraw)
    TextView tvToWithdraw;
    @BindView(R.id.tv_kb_detail)
    TextView tvKbDetail;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    /**
     * Shared with activityListAdapter, which is built on this instance. It is refilled in place so
     * the adapter, the click handler and updateMsgInfo all read the same entries.
     */
    List<BkActivityBean> activityData = new ArrayList<>();
    ActivityListAdapter activityListAdapter;

    /**
     * Set only by a successful showKbNum and null until then. The withdraw button passes whatever
     * value it holds at the moment of the tap.
     */
    BigDecimal kbNum;

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setTranslucentForImageView(this, 0, toolBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badge state is fetched again each time the screen comes to the front. If the list has
        // not loaded yet, updateMsgInfo drops the answer, and the call in showActivityData covers
        // it.
        mPresenter.getMsgInfo();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_k_coin;
    }

    @Override
    protected CoinContract.CoinPresenter getPresenter() {
        return new CoinPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        tvTopCenter.setText("零钱袋");

        activityListAdapter = new ActivityListAdapter(activityData);

        // The invite header is added before the adapter is attached, and setHeaderAndEmpty keeps
        // it visible when there are no entries.
        activityListAdapter.addHeaderView(initInviteView());
        activityListAdapter.setHeaderAndEmpty(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, ConvertUtils.dip2px(10), R.color.white));


        activityListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used as an index into activityData. Type 0 opens beginner tasks and
                // type 1 opens daily tasks. Any other type is an event whose status picks the
                // action, and an event with a status other than 0 or 1 does nothing on tap.
                BkActivityBean bean = activityData.get(position);
                switch (bean.getType()) {
                    case 0:
                        BeginTaskActivity.start(mContext, bean);
                        break;
                    case 1:
                        EverydayTaskActivity.start(mContext, bean);
                        break;
                    default:
                        // status 1: activity running, 0: not started yet
                        switch (bean.getStatus()) {
                            case 1:
                                // The event screen receives the id as a string.
                                EventTaskActivity.start(mContext, bean.getId() + "");
                                break;
                            case 0:
                                ToastUtils.showShortToastSafe("敬请期待...");
                                break;
                        }
                        break;
                }

            }
        });

        mRecyclerView.setAdapter(activityListAdapter);
        // Both requests are sent after the adapter is attached, because their callbacks touch
        // activityListAdapter and tvKNum.
        mPresenter.requestActivityList();
        mPresenter.requestKbNum();
    }

    private View initInviteView() {
        // Inflated with no parent, so the root's layout attributes are not applied. Tapping
        // anywhere on the header opens the invite income page, while its inner button opens the
        // invite page instead.
        View view = LayoutInflater.from(this).inflate(R.layout.head_coin_invite, null);
        TextView tvCheckYield = view.findViewById(R.id.tv_check_yield);
        TextView tvInviteBtn = view.findViewById(R.id.tv_invite_btn);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteIncomeActivity.start(mContext);
            }
        });

        tvInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteActivity.start(mContext);
            }
        });
        return view;
    }

    @Override
    protected void initListener() {

        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the help dialog fragment under the tag "doubt".
                KbDoubtWindow.newInstance().show(getSupportFragmentManager(), "doubt");
            }
        });

        tvToWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KbWithdrawalActivity.start(mContext, kbNum);
            }
        });

        tvKbDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KbDetailActivity.start(mContext);
            }
        });
    }


    @Override
    public void showKbNum(boolean isSucceed, BigDecimal kbNum, String msg) {
        // The try block also catches a success that carries a null balance, where intValue would
        // throw; the exception is only printed.
        try {
            if (isSucceed) {
                this.kbNum = kbNum;
                // Only the integer part is shown, with the fraction dropped: a balance of 12.75
                // displays "12".
                tvKNum.setText(String.valueOf(kbNum.intValue()));
            } else {
                // On failure the label resets to 0 and msg is toasted, but kbNum keeps any earlier
                // value.
                tvKNum.setText(String.valueOf(0));
                ToastUtils.showShortToastSafe(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showActivityData(boolean isSucceed, List<BkActivityBean> activityData, String msg) {
        if (isSucceed) {
            // A failed load leaves the previous entries and badges untouched. On success the list
            // is replaced in place, and getMsgInfo is requested again so badges are computed
            // against the new entries.
            this.activityData.clear();
            this.activityData.addAll(activityData);
            activityListAdapter.notifyDataSetChanged();
            mPresenter.getMsgInfo();

        }

    }

    @Override
    public void updateMsgInfo(MessageStatusEntity.DataBean dataBean) {
        // Nothing is marked when there is no data or no entries are loaded yet; badge state that
        // arrives before the list is simply dropped.
        if (dataBean == null || activityData == null || activityData.size() == 0) {
            return;
        }
        MessageStatusEntity.DataBean.KbTaskStateBean kbTaskState = dataBean.getKbTaskState();

        if (kbTaskState == null) {
            return;
        }

        int count = activityData.size();
        for (int i = 0; i < count; i++) {
            boolean isAllClaim = false;
            BkActivityBean bkActivityBean = activityData.get(i);
            // type 0: beginner tasks
            if (bkActivityBean.getType() == 0) {
                bkActivityBean.setHasUnclaimed(kbTaskState.isNoviceTaskHasNew());
                continue;
            }

            // type 1: daily tasks
            if (bkActivityBean.getType() == 1) {
                // A daily entry is flagged if either the daily flag or the UpTask flag is set.
                isAllClaim = kbTaskState.isDailyTaskHasNew() || kbTaskState.isUpTaskHasNew();
                bkActivityBean.setHasUnclaimed(isAllClaim);
                continue;
            }

            List<Integer> unclaimActivity = kbTaskState.getActivityTaskHasNew();

            // An empty id list leaves an event entry's flag as it was rather than clearing it.
            if (unclaimActivity.size() == 0) {
                continue;
            }

            // Once an id matches, isAllClaim stays true, so later ids cannot clear the flag;
            // before a match, each non-matching id clears it. For ids [4, 7], an entry with id 7
            // is cleared at 4 and set at 7, while an entry with id 9 ends up cleared.
            for (Integer activity : unclaimActivity) {
                if (activity == bkActivityBean.getId()) {
                    isAllClaim = true;
                    bkActivityBean.setHasUnclaimed(true);
                }

                if (!isAllClaim) {
                    bkActivityBean.setHasUnclaimed(false);
                }
            }

        }

        // Adapter positions are shifted by the header count, here the one invite header, so
        // entries 0 to count-1 sit at positions 1 to count. The "msg" payload is handed to the
        // adapter's payload bind for those rows.
        activityListAdapter.notifyItemRangeChanged(activityListAdapter.getHeaderLayoutCount(), count, "msg");

    }
}
