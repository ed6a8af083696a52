/*
 * Shows the signed-in user's level page: level labels, an experience progress bar, the avatar and
 * a fixed table of how much experience each action earns, all read from UserUtils. The page is
 * drawn once from stored values in initView, then redrawn whenever the presenter returns fresh
 * user info, which onResume requests every time the screen comes back. updateUser saves that info
 * before redrawing because updateByUser only reads the stored copy. A tap to claim a task reward
 * disables the tapped view and asks the presenter; receiveAwardResult re-enables it and marks the
 * sub-task claimed on success.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.push.ActionBean;
import com.prirotia.breakpattern.entity.user.SubTaskBean;
import com.prirotia.breakpattern.entity.user.TaskBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.ui.user.adapter.TaskAdapter;
import com.prirotia.breakpattern.ui.user.presenter.LevelContract;
import com.prirotia.breakpattern.ui.user.presenter.LevelPresenter;
import com.prirotia.breakpattern.utils.BkActionUtils;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadImageView;
import com.prirotia.breakpattern.widget.GradientTextView;
import com.prirotia.breakpattern.window.ReceiveAwardWindow;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.renrafen.selector.tools.DoubleUtils;

import java.util.List;

/**
 * 个人等级
 */
public class MyLevelActivity extends BkBaseActivity<LevelContract.LevelPresenter> implements LevelContract.LevelView, TaskAdapter.Listener {


    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.tv_level)
    GradientTextView tvLevel;
    @BindView(R.id.tv_total_exp)
    TextView tvTotalExp;
    @BindView(R.id.tv_curr_exp)
    TextView tvCurrExp;
    @BindView(R.id.iv_head)
    BkHeadImageView ivHead;
    @BindView(R.id.mScrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.rl_exp)
    RelativeLayout rlExp;
    @BindView(R.id.tv_curr_level)
    TextView tvCurrLevel;
    @BindView(R.id.tv_next_level)
    TextView tvNextLevel;
    @BindView(R.id.tv_exp_1)
    TextView tvExp1;
    @BindView(R.id.tv_exp_2)
    TextView tvExp2;
    @BindView(R.id.tv_exp_3)
    TextView tvExp3;
    @BindView(R.id.tv_exp_4)
    TextView tvExp4;
    @BindView(R.id.tv_exp_5)
    TextView tvExp5;
    @BindView(R.id.rc_activity)
    RecyclerView rcActivity;

    /**
     * No extras are passed, so the page depends entirely on stored user data and the presenter.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyLevelActivity.class));
    }


    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageViewOnScrollView(this, commonToolbar, toolbarInfo, mScrollView);
    }


    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected LevelContract.LevelPresenter getPresenter() {
        // The presenter receives this activity as its context and as the view for updateUser,
        // showActivityList and receiveAwardResult.
        return new LevelPresenter(this, this);
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("我的等级");
        ivTopRight.setImageResource(R.mipmap.icon_doubt);
        ivTopRight.setVisibility(View.INVISIBLE);
        // Draws from cached user values right away, so the page is filled in while the request
        // from onResume is still pending.
        updateByUser();

        rcActivity.setVisibility(View.GONE);
        // Nested scrolling is turned off so the list does not pass its scrolling to a
        // nested-scrolling parent such as mScrollView.
        rcActivity.setNestedScrollingEnabled(false);
        rcActivity.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so experience earned on other screens shows
        // when the user returns.
        mPresenter.getUserInfo();
    }

    /**
     * Builds one cell of the experience table: the action label, then the amount with "EXP", a
     * slash and a per-time unit, sized 13, 12 and 10 dp, with the amount also in an accent color.
     * For example, ("回复\n", 5) gives the label, a line break, then "5EXP/次".
     */
    private SpannableStringBuilder getUpgradeExpString(String doSomething, int exp) {
        SpannableStringBuilder builder = new SpannableStringBuilder(doSomething);
        SpannableString spannableString = new SpannableString(exp + "EXP");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps a style from spreading onto text appended after it, which
        // is why each later piece gets its own SpannableString.
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6AB4")), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        spannableString = new SpannableString("/");
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        spannableString = new SpannableString("次");
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        return builder;
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_level;
    }


    public void updateByUser() {
        //避免空指针
        if (tvLevel == null)
            return;
        // All three values come from the stored user, so they reflect whatever UserUtils.saveUser
        // last wrote.
        int userLevel = UserUtils.getUserLevel();
        int currExp = UserUtils.getCurrExp();
        int differExp = UserUtils.getDifferExp();
        tvLevel.setText(getString(R.string.level, userLevel));
        tvCurrLevel.setText(getString(R.string.level, userLevel));
        tvNextLevel.setText(getString(R.string.level, userLevel + 1));
        // Posted so that it runs after layout: before that rlExp reports a width of 0 and the bar
        // would come out empty.
        rlExp.post(new Runnable() {
            @Override
            public void run() {
                int px = rlExp.getWidth();
                // The bar width is the share of this level already earned. With rlExp 600px wide,
                // currExp 30 and differExp 70 it is 600*30/100 = 180px. A total of zero gives 0
                // instead of dividing by zero.
                int width = (currExp + differExp) != 0 ? px * currExp / (currExp + differExp) : 0;
                // The 33dp floor keeps the bar visible when little or no experience has been
                // earned.
                width = Math.max(width, ConvertUtils.dip2px(33));
                // -1 is MATCH_PARENT, so the bar fills the height of its parent.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, -1);
                tvCurrExp.setLayoutParams(layoutParams);
                // When earned experience is more than what is still needed, the bar is wide enough
                // to hold the remaining-experience label. Otherwise the label moves to tvTotalExp,
                // padded by the bar width so it starts just after the bar. In the example above,
                // 30 is not more than 70, so the padding is 180px.
                if (currExp > differExp) {
                    tvCurrExp.setText(getString(R.string.upgrade_diff_exp, differExp));
                    tvTotalExp.setText("");
                } else {
                    tvCurrExp.setText("");
                    tvTotalExp.setPadding(width, 0, 0, 0);
                    tvTotalExp.setText(getString(R.string.upgrade_diff_exp, differExp));
                }
            }
        });
        GlideApp.with(this).asBitmap().load(UserUtils.getUserHead()).into(ivHead);

        // These amounts are fixed here and are not read from user data.
        tvExp1.setText(getUpgradeExpString("获赞\n", 1));
        tvExp2.setText(getUpgradeExpString("点赞\n", 2));
        tvExp3.setText(getUpgradeExpString("回复\n", 5));
        tvExp4.setText(getUpgradeExpString("分享\n", 5));
        tvExp5.setText(getUpgradeExpString("发帖\n", 20));

    }


    @Override
    public void updateUser(UserInfoBean userInfo) {
        if (userInfo != null) {
            UserUtils.saveUser(userInfo);
            // Redraws one second later, and only if the activity is not finishing, so a closing
            // page is not updated.
            tvExp2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        updateByUser();
                    }
                }
            }, 1000);
        }
    }

    TaskAdapter taskAdapter;

    @Override
    public void showActivityList(boolean result, List<TaskBean> taskBeans, String message) {
        if (result) {
            // Each successful response builds a new adapter and replaces the old one.
            // receiveAwardResult uses this field, so it must be set before any claim result
            // arrives.
            taskAdapter = new TaskAdapter(this, taskBeans, this);
            rcActivity.setAdapter(taskAdapter);
        } else {
            ToastUtils.showShortToastSafe(message);
        }
    }

    @Override
    public void receiveAwardResult(View v, boolean result, String message, TaskBean taskBean, SubTaskBean subTaskBean, int position, int subPosition) {
        // The view disabled in onClickState is re-enabled whatever the outcome, so a failed claim
        // can be tried again.
        v.setEnabled(true);
        if (result) {
            // The sub-task is marked claimed in place and the whole list is redrawn, so its row
            // changes without a second request.
            subTaskBean.setHasReceiveReward(true);
            taskAdapter.notifyDataSetChanged();
            ReceiveAwardWindow window = new ReceiveAwardWindow(this);
            window.show();
        } else {
            ToastUtils.showShortToastSafe(message);
        }
    }


    @Override
    public void onGoTaskDetail(int position, TaskBean taskBean, String go) {
        // go holds an action as JSON. It is parsed into an ActionBean and handed to BkActionUtils
        // to carry out.
        BkActionUtils.dealAction(this, GsonUtils.json2bean(go, ActionBean.class));
    }

    @Override
    public void onClickState(View v, int position, int subPosition, TaskBean taskBean, SubTaskBean subTaskBean, int state) {
        // Ignores rapid repeat taps so the same claim is not sent twice.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        //领取奖励
        if (state == 1) {
            // The view stays disabled until receiveAwardResult runs, which blocks further taps
            // while the request is pending.
            v.setEnabled(false);
            mPresenter.receiveAward(v, taskBean, subTaskBean, position, subPosition);
        } else if (state == 0) {
            // State 0 runs the sub-task's own action JSON. Other state values do nothing here.
            BkActionUtils.dealAction(this, GsonUtils.json2bean(subTaskBean.getGo(), ActionBean.class));
        }
    }
}
