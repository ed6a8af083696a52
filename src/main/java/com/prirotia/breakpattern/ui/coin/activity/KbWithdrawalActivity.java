/*
 * Shows the withdrawable coin balance and its currency value, then lets the user request a fixed
 * withdrawal of 1, 10 or 30. The balance comes from the launch intent and is refreshed from the
 * presenter on every onResume and after every apply result. A request first needs a bound phone
 * and enough balance. It then fetches QQ account info through UMShareAPI, asks for a QQ number in
 * FillQQWindow, confirms in AffirmInviteWindow, and finally calls applyInvite. applyResult shows
 * success or a hint window and reloads the balance.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.ui.coin.presenter.KbWithdrawalContract;
import com.prirotia.breakpattern.ui.coin.presenter.KbWithdrawalPresenter;
import com.prirotia.breakpattern.ui.message.activity.SystemNoticeActivity;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.window.AffirmInviteWindow;
import com.prirotia.breakpattern.window.ApplySuccessWindow;
import com.prirotia.breakpattern.window.BkHintWindow;
import com.prirotia.breakpattern.window.FillQQWindow;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;
import java.util.Map;

public class KbWithdrawalActivity extends BkBaseActivity<KbWithdrawalContract.InvitePresenter> implements KbWithdrawalContract.InviteView {
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tool_bar)
    ConstraintLayout toolBar;
    @BindView(R.id.tv_ear_able_text)
    TextView tvEarAbleText;
    @BindView(R.id.tv_ear_able_num)
    TextView tvEarAbleNum;
    @BindView(R.id.tv_ear_kb_unit)
    TextView tvEarKbUnit;
    @BindView(R.id.tv_rmb_num)
    TextView tvRmbNum;
    @BindView(R.id.tv_withdraw_text)
    TextView tvWithdrawText;
    @BindView(R.id.tv_withdraw_num_1)
    TextView tvWithdrawNum1;
    @BindView(R.id.tv_withdraw_num_2)
    TextView tvWithdrawNum2;
    @BindView(R.id.tv_withdraw_num_3)
    TextView tvWithdrawNum3;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.tv_no_phone)
    TextView tvNoPhone;
    @BindView(R.id.iv_list_of)
    ImageView ivListOf;
    @BindView(R.id.layout_top)
    ConstraintLayout layoutTop;

    /**
     * Balance in coins. It may be null if the launch extra was missing, in which case updateKbNun
     * leaves the labels unchanged.
     */
    BigDecimal kbNum;

    /**
     * The amount picked on the last tap. It is kept here because the QQ auth callback runs later
     * and reads it when applying.
     */
    int inviteNum;

    @Override
    protected int getLayout() {
        return R.layout.activity_kb_withdrawal;
    }

    public static void start(Context context, BigDecimal kbNum) {
        Intent intent = new Intent(context, KbWithdrawalActivity.class);
        intent.putExtra("kbNum", kbNum);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setTranslucentForImageView(this, 0, toolBar,layoutTop);
    }

    @Override
    protected KbWithdrawalContract.InvitePresenter getPresenter() {
        return new KbWithdrawalPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // Reads back the BigDecimal that start() put under the same key as a Serializable extra.
        kbNum = (BigDecimal) getIntent().getSerializableExtra("kbNum");
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("卡比提现");
        tvTopRight.setText("提现管理");
        updateKbNun(kbNum);

        // The phone is checked only when the view is built. invite rechecks it on every tap.
        String phone = UserUtils.getUserPhone();
        if (TextUtils.isEmpty(phone)) {
            tvNoPhone.setVisibility(View.VISIBLE);
            tvBindPhone.setVisibility(View.VISIBLE);
            tvPhoneNum.setVisibility(View.GONE);
        } else {
            tvNoPhone.setVisibility(View.GONE);
            tvBindPhone.setVisibility(View.GONE);
            tvPhoneNum.setVisibility(View.VISIBLE);
            tvPhoneNum.setText(getString(R.string.bind_phone_already, phone));
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here keeps the shown balance current after returning from other screens, such
        // as after binding a phone.
        mPresenter.requestKbNum();
    }

    @Override
    public void showKbNum(boolean success, BigDecimal kbNum, String message) {
        if (success) {
            updateKbNun(kbNum);
        } else {
            // Only the label is reset to 0. The kbNum field keeps its earlier value.
            tvEarAbleNum.setText(String.valueOf(0));
            ToastUtils.showShortToastSafe(message);
        }
    }

    @Override
    public void applyResult(boolean success, String successMessage, String errorMessage) {
        if (success) {
            ApplySuccessWindow.newInstance(successMessage)
                    .show(getSupportFragmentManager(), "apply_success");
        } else {
            // The second button dismisses the window and opens SystemNoticeActivity, the same
            // screen reached from tv_no_phone.
            BkHintWindow.newInstance(errorMessage, "好的", "联系小格君")
                    .setListener(new BkHintWindow.Listener() {
                        @Override
                        public void onOkClick(BkHintWindow window) {
                            window.dismiss();
                        }

                        @Override
                        public void onOtherClick(BkHintWindow window) {
                            window.dismiss();
                            SystemNoticeActivity.start(mContext);
                        }
                    }).show(getSupportFragmentManager(), "hint");
        }
        // Runs after both outcomes, because an apply changes the balance either way.
        mPresenter.requestKbNum();
    }

    public void updateKbNun(BigDecimal kbNot) {
        this.kbNum = kbNot;
        if (this.kbNum != null) {
            // stripTrailingZeros followed by toPlainString avoids exponent form. For example, 2000
            // shows as "2000", not "2E+3".
            tvEarAbleNum.setText(this.kbNum.stripTrailingZeros().toPlainString());
            // 100 coins equal one currency unit, at two decimals with half-even rounding. For
            // example, 150 gives 1.50, which is displayed as "1.5", and 12345 gives 123.45.
            BigDecimal rmb = this.kbNum.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN);
            tvRmbNum.setText(getString(R.string.kb_to_rmb, rmb.stripTrailingZeros().toPlainString()));
        }
    }

    /**
     * The three amount buttons map to invite(1), invite(10) and invite(30). The other ids open
     * screens or go back.
     */
    @OnClick({R.id.iv_top_left, R.id.tv_top_right, R.id.tv_withdraw_num_1, R.id.tv_withdraw_num_2, R.id.tv_withdraw_num_3, R.id.iv_list_of, R.id.tv_bind_phone,R.id.tv_no_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_no_phone:
                SystemNoticeActivity.start(mContext);
                break;
            case R.id.iv_list_of:
                CoinListOfActivity.start(mContext);
                break;
            case R.id.tv_bind_phone:
                BindPhoneActivity.start(mContext);
                break;
            case R.id.tv_withdraw_num_3:
                invite(30);
                break;
            case R.id.tv_withdraw_num_2:
                invite(10);
                break;
            case R.id.tv_withdraw_num_1:
                invite(1);
                break;
            case R.id.tv_top_right:
                CashManagerActivity.start(mContext);
                break;
            case R.id.iv_top_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void invite(int num) {
        if (TextUtils.isEmpty(UserUtils.getUserPhone())) {
            ToastUtils.showShortToastSafe("请先绑定手机号");
            return;
        }
        // intValue truncates the balance before comparing it with num × 100. For example, tapping
        // 10 needs 1000, so a balance of 999.9 counts as 999 and is refused.
        if (num * 100 > kbNum.intValue()) {
            ToastUtils.showShortToastSafe("余额不足");
            return;
        }
        inviteNum = num;
        // The share API and its config are created once, on the first request. The config asks for
        // authorization whenever user info is fetched.
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(this);
            UMShareConfig umShareConfig = new UMShareConfig();
            umShareConfig.isNeedAuthOnGetUserInfo(true);
            mShareAPI.setShareConfig(umShareConfig);
        }
        // The result arrives asynchronously in authListener, which later reads inviteNum.
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    UMShareAPI mShareAPI;

    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoading();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            closeLoading();

            String uid = data.get("uid");
            String openid = data.get("openid");
            // name and avatar are final because the nested window listeners capture them.
            final String name = data.get("name");
            String gender = data.get("gender");
            final String avatar = data.get("iconurl");
            platform.getName();

            FillQQWindow.newInstance(name)
                    .setListener(new FillQQWindow.Listener() {
                        @Override
                        public void onComplete(FillQQWindow window, String qq) {
                            window.dismiss();
                            // The QQ number typed in FillQQWindow is carried into the confirmation
                            // window together with the account's avatar and name.
                            AffirmInviteWindow.newInstance(avatar, name, qq)
                                    .setListener(new AffirmInviteWindow.Listener() {
                                        @Override
                                        public void onAffirmInvite(AffirmInviteWindow window, String avatar, String name, String qq) {
                                            window.dismiss();
                                            // The qq and name used here are the confirmation
                                            // callback's parameters, which shadow the outer
                                            // values. The amount is the stored inviteNum.
                                            mPresenter.applyInvite(inviteNum, 0, qq, name);
                                        }
                                    })
                                    .show(getSupportFragmentManager(), "affirm");
                        }
                    })
                    .show(getSupportFragmentManager(), "qq_num");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Every callback except onStart closes the loading shown in onStart, so the spinner
            // ends on success, error and cancel alike.
            closeLoading();
            Debuger.printfLog("快速登陆", platform.getName() + "错误:" + t.getMessage());
            ToastUtils.showShortToastSafe("验证失败，请确定安装了QQ");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling only hides the loading. No request is sent and inviteNum stays as it was.
            closeLoading();
        }
    };
}
