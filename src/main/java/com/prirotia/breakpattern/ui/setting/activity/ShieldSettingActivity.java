/*
 * Shows the users the presenter reports as shielded, with header and footer text around the rows
 * and an empty view. initView builds the adapter over the list field and then requests the list
 * from the presenter. showShieldResult replaces the list contents, and releaseResult removes one
 * user once the presenter reports success. Both results also tell the divider decoration which
 * position to ignore, then refresh the whole adapter.
 */
package com.prirotia.breakpattern.ui.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.common.divider.DividerItemDecoration;
import com.prirotia.breakpattern.entity.user.UserSmallBean;
import com.prirotia.breakpattern.ui.setting.adapter.ShieldAdapter;
import com.prirotia.breakpattern.ui.setting.presenter.ShieldContract;
import com.prirotia.breakpattern.ui.setting.presenter.ShieldPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽设置界面
 */
public class ShieldSettingActivity extends BkBaseActivity<ShieldContract.ShieldPresenter> implements ShieldContract.ShieldView, ShieldAdapter.Listener {
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    ShieldAdapter adapter;
    /**
     * The adapter is built over this list; the result methods edit it in place and then call
     * notifyDataSetChanged.
     */
    List<UserSmallBean> list = new ArrayList<>();
    DividerItemDecoration decoration;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShieldSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, mRecyclerView);
    }

    @Override
    protected ShieldContract.ShieldPresenter getPresenter() {
        return new ShieldPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_setting_shield;
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("屏蔽设置");

        adapter = new ShieldAdapter(list, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(decoration);

        TextView headerView = new TextView(this);
        // Converts 15 dp to pixels once and uses it for all four padding sides of both the header
        // and the footer.
        int padding = ConvertUtils.dip2px(15.0F);
        headerView.setText("被屏蔽的用户");
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerView.setPadding(padding, padding, padding, padding);
        headerView.setTextColor(getResources().getColor(R.color.text_black_3));
        // This is the only header view added, which the ignored divider position in the result
        // methods allows for.
        adapter.addHeaderView(headerView);

        TextView footerView = new TextView(this);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setText("屏蔽后您将无法收到其发送的私信");
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        footerView.setTextColor(getResources().getColor(R.color.text_black_3));
        adapter.addFooterView(footerView);

        adapter.setEmptyView(new BaseEmptyView(this));
        mRecyclerView.setAdapter(adapter);

        // The request starts after the adapter is attached, so showShieldResult can refresh the
        // list directly.
        mPresenter.requestShieldList();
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
    public void clickRelease(UserSmallBean userSmall, int position) {
        BkAlertDialog alertDialog = new BkAlertDialog(this);

        mPresenter.releaseShield(userSmall);
    }

    @Override
    public void showShieldResult(boolean isSuccess, List<UserSmallBean> dataList, String msg) {
        if (isSuccess) {
            // clear plus addAll keeps the same list object the adapter was built with, instead of
            // assigning a new one.
            list.clear();
            list.addAll(dataList);
            // The ignored position is the list size plus one: with 4 users it is 5, the extra one
            // matching the single header view.
            decoration.setIgnorePotion(dataList.size() + 1);
            adapter.notifyDataSetChanged();
        } else {
            // On failure the list keeps its earlier rows, and only a long toast is shown.
            ToastUtils.showLongToastSafe(msg);
        }
    }

    @Override
    public void releaseResult(boolean isSuccess, UserSmallBean userSmall, String msg) {
        if (isSuccess) {
            // List.remove(Object) matches by equals, so the bean passed back must equal one held
            // in list; the ignored position is then recomputed from the new size.
            list.remove(userSmall);
            decoration.setIgnorePotion(list.size() + 1);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showLongToastSafe(msg);
        }
    }
}
