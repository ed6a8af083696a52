/*
 * Shows the user's invitation earnings: a total, a count of invited users and a list of invite
 * records, with a button to invite more. initView builds the list adapter over inviteBeanList and
 * then asks the presenter for data. The presenter answers through showInviteData, which refills
 * that same list in place and tells the adapter to redraw. Tapping a record opens the invited
 * user's home page, and the view fields are assigned by the matching binding class.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.common.itemdecoration.FloatingItemDecoration;
import com.prirotia.breakpattern.entity.coin.InviteBean;
import com.prirotia.breakpattern.ui.coin.adapter.InviteIncomeAdapter;
import com.prirotia.breakpattern.ui.coin.presenter.InviteIncomeContract;
import com.prirotia.breakpattern.ui.coin.presenter.InviteIncomePresenter;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请收益页面
 *
 */
public class InviteIncomeActivity extends BkBaseActivity<InviteIncomeContract.InviteIncomePresenter>
        implements InviteIncomeContract.InviteIncomeView {

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteIncomeActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.tool_bar)
    ConstraintLayout toolBar;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.tv_income_num)
    TextView tvIncomeNum;
    @BindView(R.id.tv_income_num_text)
    TextView tvIncomeNumText;
    @BindView(R.id.tv_invite_num)
    TextView tvInviteNum;
    @BindView(R.id.btn_invite)
    Button btnInvite;
    @BindView(R.id.l_top)
    ConstraintLayout lTop;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    InviteIncomeAdapter adapter;

    /**
     * Shared with the adapter, which is built on this very instance in initView. It is cleared and
     * refilled rather than replaced, so the adapter keeps seeing current data and click positions
     * index the same records it displays.
     */
    List<InviteBean> inviteBeanList = new ArrayList<>();

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setTranslucentForImageView(this, 0, toolBar, lTop);
    }


    @Override
    public void showInviteData(boolean isSucceed, List<InviteBean> inviteBeans, String msg) {
        if (isSucceed) {

            // The empty view is attached only once a successful answer arrives, so no placeholder
            // shows while the first request is pending or after a failure.
            adapter.setEmptyView(new BaseEmptyView(mContext, R.mipmap.enpty_no_invite_record, ConvertUtils.dip2px(30)));

            if (inviteBeans != null) {

                // Sums each record's kb value into the income total. For example, records with kb
                // 5 and 3 show "8", and the count line reads "我邀请的: 2".
                int num = 0;
                for (InviteBean inviteBean : inviteBeans) {
                    num += inviteBean.getKb();
                }
                tvIncomeNum.setText("" + num);
                tvInviteNum.setText("我邀请的: " + inviteBeans.size());
            } else {
                tvIncomeNum.setText("0");
                tvInviteNum.setText("我邀请的: 0");
            }
            // The list is refilled in place because the adapter holds this list;
            // notifyDataSetChanged then redraws every row.
            inviteBeanList.clear();
            if (inviteBeans != null) {
                inviteBeanList.addAll(inviteBeans);
            }
            adapter.notifyDataSetChanged();
        } else {
            // On failure only a toast is shown; the totals and any previously loaded records stay
            // as they were.
            ToastUtils.showShortToastSafe("获取邀请收益失败");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_invite_income;
    }

    @Override
    protected InviteIncomeContract.InviteIncomePresenter getPresenter() {
        return new InviteIncomePresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        tvTopCenter.setText("邀请收益");

        Drawable drawable = getResources().getDrawable(R.mipmap.icon_blue_back);
        // The icon is wrapped first so the tint is applied to the wrapped drawable that is then
        // set on the back button.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, getResources().getColor(R.color.text_black_1));
        ivTopLeft.setImageDrawable(drawable);

        adapter = new InviteIncomeAdapter(inviteBeanList);
        // Lets the empty view show even when the adapter has header views.
        adapter.setHeaderAndEmpty(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The decoration gets a single key, 0, mapped to the section title, so one heading is
        // drawn from the first row. Its 45dp height is converted to pixels for the current screen,
        // with a white background and dark text.
        FloatingItemDecoration floatingItemDecoration = new FloatingItemDecoration(this, Color.WHITE, 1, 1);
        Map<Integer, String> map = new HashMap<>();
        map.put(0, "我的邀请记录");
        floatingItemDecoration.setKeys(map);
        floatingItemDecoration.setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()));
        floatingItemDecoration.setTitleTextColor(getResources().getColor(R.color.text_black_1));
        floatingItemDecoration.setTitleBackgroundColor(Color.WHITE);
        mRecyclerView.addItemDecoration(floatingItemDecoration);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used as an index into inviteBeanList, the list the adapter displays,
                // to open that invited user's home page by id.
                UserHomeActivity.start(mContext, inviteBeanList.get(position).getUser().getId());
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The request goes out only after the adapter exists, since showInviteData calls methods
        // on adapter and would fail on a null one.
        mPresenter.requestInvite();
    }

    @Override
    protected void initListener() {

        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the invite screen. Coming back here does not reload the data, because
                // requestInvite is called in this class only from initView.
                InviteActivity.start(mContext);
            }
        });
    }
}
