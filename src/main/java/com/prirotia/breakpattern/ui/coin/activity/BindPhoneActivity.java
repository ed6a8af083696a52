/*
 * Runs the bind-phone screen: the user enters a phone number and a verification code, asks the
 * presenter to send a code, then submits both to bind the phone. Two text watchers keep the
 * hasPhone and hasCode flags current, and a 60-second CountDownTimer drives the timing flag.
 * updateGetCodeBtn and updateCompleteBtn turn those flags into button states. The presenter
 * reports back through getCodeResult and bindPhoneResult. On success the activity returns topicId
 * and flag to its caller as the result.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.ui.coin.presenter.BindPhoneContract;
import com.prirotia.breakpattern.ui.coin.presenter.BindPhonePresenter;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.utils.ToastUtils;

/**
 * The presenter is built by getPresenter and held in mPresenter; the base class wires it to this
 * view.
 */
public class BindPhoneActivity extends BkBaseActivity<BindPhoneContract.BindPhonePresenter> implements BindPhoneContract.BindPhoneView {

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
    @BindView(R.id.iv_cg_logo)
    ImageView ivCgLogo;
    @BindView(R.id.tv_bind_hint)
    TextView tvBindHint;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.v_line_phone)
    View vLinePhone;
    @BindView(R.id.tv_phone_error)
    TextView tvPhoneError;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.v_line_pwd)
    View vLinePwd;
    @BindView(R.id.tv_pwd_error)
    TextView tvPwdError;
    @BindView(R.id.btn_complete)
    Button btnComplete;

    /**
     * True only while the phone field holds at least 11 characters that StringUtils.isPhone
     * accepts.
     */
    private boolean hasPhone = false;
    /**
     * True once the code field holds four or more characters; the content is not checked here.
     */
    private boolean hasCode = false;
    /**
     * Set in each timer tick and cleared in onFinish; while true the get-code button stays
     * disabled and getCode does nothing.
     */
    private boolean timing = false;
    /**
     * topicId and flag come from the launching intent and are handed back unchanged in the success
     * result.
     */
    String topicId;
    String flag;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindPhoneActivity.class));
    }

    /**
     * Use this form when the caller needs the result; the plain start(Context) leaves topicId and
     * flag null.
     */
    public static void start(Activity context, String topicId, String flag, int requestCode) {
        Intent in = new Intent(context, BindPhoneActivity.class);
        in.putExtra("topicId", topicId);
        in.putExtra("flag", flag);
        context.startActivityForResult(in, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The enter transition is set before super.onCreate so the screen slides in from the
        // bottom; onBackPressed plays the matching exit.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.no_anim_out);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BindPhoneContract.BindPhonePresenter getPresenter() {
        return new BindPhonePresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        topicId = getIntent().getStringExtra("topicId");
        flag = getIntent().getStringExtra("flag");
    }

    @Override
    protected void initView() {
        // The back icon is wrapped before tinting so the tint is applied to the wrapper used by
        // this view.
        final Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.mipmap.icon_blue_back));
        DrawableCompat.setTint(drawable, getResources().getColor(R.color.text_black_1));
        ivTopLeft.setImageDrawable(drawable);
        tvTopCenter.setText("绑定手机号");
    }

    @Override
    protected void initListener() {
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                final String phone = s.toString();
                // Below 11 characters the number counts as incomplete and shows no error; from 11
                // on it is validated. For example, 10 digits gives no message and hasPhone false.
                if (s.length() >= 11) {
                    if (!StringUtils.isPhone(phone)) {
                        tvPhoneError.setText(getString(R.string.edit_error, "请输入正确的手机号码"));
                        hasPhone = false;
                        // Both buttons are recomputed from the flags after every change, so the
                        // get-code button also respects an active countdown.
                        updateGetCodeBtn();
                        updateCompleteBtn();
                    } else {
                        tvPhoneError.setText("");
                        btnGetCode.setEnabled(false);
                        hasPhone = true;
                        updateGetCodeBtn();
                        updateCompleteBtn();
                    }
                } else {
                    tvPhoneError.setText("");
                    btnGetCode.setEnabled(false);
                    hasPhone = false;
                    updateGetCodeBtn();
                    updateCompleteBtn();
                }
            }
        });

        etPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // For example, "123" keeps Complete disabled and "1234" enables it if the phone is
                // valid.
                if (s.length() >= 4) {
                    hasCode = true;
                } else {
                    hasCode = false;
                }
                // Any edit clears the old server error shown under the code field.
                tvPwdError.setText("");

                updateCompleteBtn();
            }
        });
    }

    /**
     * Complete needs both a valid phone and a code of at least four characters.
     */
    public void updateCompleteBtn() {
        btnComplete.setEnabled(hasPhone && hasCode);
    }

    /**
     * Get-code needs a valid phone and no countdown in progress.
     */
    public void updateGetCodeBtn() {
        btnGetCode.setEnabled(hasPhone && !timing);
    }

    @OnClick({R.id.iv_top_left, R.id.btn_complete, R.id.btn_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_left:
                onBackPressed();
                break;
            case R.id.btn_get_code:
                tvPwdError.setText("");
                getCode();
                break;
            case R.id.btn_complete:
                // Sends the raw field text; the button is only enabled while both flags hold.
                mPresenter.bindPhone(etPhone.getText().toString(), etPwd.getText().toString());
                break;
            default:
                break;
        }
    }

    private void getCode() {
        // Guards against a new request while a countdown runs.
        if (timing) {
            return;
        }
        String mobile = etPhone.getText().toString();
        // The countdown starts before the request goes out; if the request fails, getCodeResult
        // stops and resets it.
        downTimer.start();
        mPresenter.getCode(mobile);
    }

    /**
     * Counts down 60 seconds in 1-second ticks. Being a field, it is shared by getCode,
     * getCodeResult and onDestroy.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // No UI updates once the activity is finishing.
            if (BindPhoneActivity.this.isFinishing()) {
                return;
            }
            timing = true;
            // Integer division drops the remainder, so 59,500 ms left shows 59 seconds. The
            // smaller text size makes room for the longer label.
            btnGetCode.setText("获取验证码(" + millisUntilFinished / 1000 + "秒)");
            btnGetCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            updateGetCodeBtn();
        }

        @Override
        public void onFinish() {
            if (BindPhoneActivity.this.isFinishing()) {
                return;
            }
            timing = false;
            btnGetCode.setText("获取验证码");
            // Restores the default label and text size, then re-enables the button if the phone is
            // still valid.
            btnGetCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            updateGetCodeBtn();
        }
    };

    @Override
    public void getCodeResult(boolean success, String string, boolean ok) {
        if (!success) {
            // Calling onFinish directly resets the label and the timing flag at once. cancel then
            // stops the ticks that are still pending.
            downTimer.onFinish();
            downTimer.cancel();
            tvPhoneError.setText(getString(R.string.edit_error, string));
        } else {
            ToastUtils.showShortToastSafe(string);
        }
    }

    @Override
    public void bindPhoneResult(boolean success, String string, boolean ok) {
        // The caller gets RESULT_OK with the original topicId and flag, and the screen closes with
        // its exit animation.
        if (success) {
            Intent in = new Intent();
            in.putExtra("topicId", topicId);
            in.putExtra("flag", flag);
            setResult(RESULT_OK, in);
            onBackPressed();
        } else {
            // An error message that contains 手机 is shown under the phone field. Any other message,
            // including an empty or null one, goes under the code field.
            if (!TextUtils.isEmpty(string) && string.contains("手机")) {
                tvPhoneError.setText(getString(R.string.edit_error, string));
            } else {
                tvPwdError.setText(getString(R.string.edit_error, string));
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so none arrive after the activity is gone.
        downTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The exit transition must be set after super.onBackPressed so it applies to this finish.
        super.onBackPressed();
        overridePendingTransition(R.anim.no_anim_out, R.anim.activity_bottom_out);
    }
}
