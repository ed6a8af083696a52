/*
 * Runs the sign-up screen, where the user enters a phone number, an SMS code, a password and a
 * nickname and ticks an agreement switch. Text watchers and the switch call updateGetCodeView,
 * which enables the code button when the phone is valid and enables the complete button only when
 * updateLoginBtn's conditions hold. Tapping the code button starts a 60-second countdown and asks
 * the presenter for a code. Tapping complete validates the fields, disables the button and asks
 * the presenter to register. The presenter answers through getCodeResult and registerResult, and a
 * successful registration sets a push alias, saves the user, posts a LoginEvent and returns
 * RESULT_OK.
 */
package com.prirotia.breakpattern.ui.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.ui.login.presenter.RegisterContract;
import com.prirotia.breakpattern.ui.login.presenter.RegisterPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.bean.event.LoginEvent;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册界面
 */
public class RegisterActivity extends BkBaseActivity<RegisterContract.RegisterPresenter> implements RegisterContract.RegisterView, View.OnClickListener {

    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;
    @BindView(R.id.tv_retrieve_title)
    TextView tvRetrieveTitle;
    @BindView(R.id.v_line_phone)
    View vLinePhone;
    @BindView(R.id.tv_86)
    TextView tv86;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.v_line_code)
    View vLineCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.iv_password_delete)
    ImageView ivPasswordDelete;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.v_line_pwd)
    View vLinePwd;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.v_line_nickname)
    View vLineNickname;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.iv_nickname_delete)
    ImageView ivNicknameDelete;
    @BindView(R.id.tv_pact_switch)
    TextView tvPactSwitch;
    @BindView(R.id.tv_pact)
    TextView tvPact;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.tv_warning)
    TextView tvWarning;
    /**
     * True while the countdown is ticking. getCode returns early while it is set, and onFinish
     * clears it.
     */
    public boolean timing = false;
    /**
     * Starts as true, and initView shows the agreed icon to match.
     */
    private boolean agreePact = true;
    /**
     * Side length in pixels of the agreement icon. It stays zero until initView converts 16 dp.
     */
    private int pactWidth = 0;
    private boolean visible = false;
    PushAgent mPushAgent;


    /**
     * 跳转到当前页面
     *
     * @param context 上下文
     */
    public static void start(Activity context, int requestCode) {
        // The caller gets RESULT_OK for this requestCode after a successful registration. Any
        // other exit keeps the default cancelled result.
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setTranslucentForImageView(this,0,ivTopLeft,rootLayout);
    }


    @Override
    protected RegisterContract.RegisterPresenter getPresenter() {
        // The activity is passed both as the context and as the view the presenter reports back
        // to.
        return new RegisterPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Counts down 60 s in 1 s steps to limit how often codes can be requested.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // Skips view updates once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            timing = true;
            // Integer division drops the leftover milliseconds, so 59400 ms remaining shows as 59
            // seconds.
            tvGetCode.setText(("重新获取") + "(" + l / 1000 + "秒)");
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(getResources().getColor(R.color.text_black_3));
        }

        @Override
        public void onFinish() {
            if (isFinishing()) {
                return;
            }
            timing = false;
            tvGetCode.setText("获取验证码");
            tvGetCode.setTextColor(getResources().getColorStateList(R.color.enable_text_blue_color));
            // When the countdown ends, the button is re-enabled only if the current phone number
            // is still valid.
            boolean phone = StringUtils.isPhone(etPhone.getText().toString());
            tvGetCode.setEnabled(phone);
        }
    };


    @Override
    protected void initView() {
        dealCopy = false;
        mPushAgent = PushAgent.getInstance(this);
        // pactWidth must be set before updatePactState runs, because the icon's bounds use it and
        // a zero size would draw nothing.
        pactWidth = ConvertUtils.dip2px(16);
        // This also runs updateGetCodeView on the still-empty phone field, which leaves both
        // buttons disabled.
        updatePactState(true);
        updatePasswordVisible(false);
        updateGetCodeView(false);
        MobclickAgent.onEvent(mContext, "Register_In");
    }

    /**
     * Every watcher and the switch come through here. The code button follows phone validity, and
     * the same flag is passed on when the complete button is re-evaluated.
     */
    private void updateGetCodeView(boolean enabled) {
        tvGetCode.setEnabled(enabled);
        updateLoginBtn(enabled);
    }

    private void updateLoginBtn(boolean okForCode) {
        if (okForCode) {
            // The complete button needs a code of at least 4 characters, a password of at least 6,
            // the agreement ticked and a non-empty nickname. For example, a valid phone, code
            // 1234, password abcdef, nickname a and the switch on enable it, while a 5-character
            // password keeps it off.
            if (etCode.getText().toString().length() > 3
                    && etPassword.getText().toString().length() > 5
                    && agreePact && etNickname.getText().toString().length() > 0) {
                btnComplete.setEnabled(true);
            } else {
                btnComplete.setEnabled(false);
            }
        } else {
            btnComplete.setEnabled(false);
        }
    }

    private void updatePactState(boolean agree) {
        agreePact = agree;
        if (agreePact) {
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_pact_agree);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set
            // explicitly to a pactWidth square.
            drawableLeft.setBounds(0, 0, pactWidth, pactWidth);
            tvPactSwitch.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_pact_not_agree);
            drawableLeft.setBounds(0, 0, pactWidth, pactWidth);
            tvPactSwitch.setCompoundDrawables(drawableLeft, null, null, null);
        }
        // The buttons are re-evaluated because agreePact is one of the complete button's
        // conditions.
        updateGetCodeView(StringUtils.isPhone(etPhone.getText().toString()));
    }

    private void updatePasswordVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Changing the input type can move the cursor, so the selection is put back at the end
            // of the text.
            Editable etable = etPassword.getText();
            Selection.setSelection(etable, etable.length());
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = etPassword.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvPactSwitch.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        tvPact.setOnClickListener(this);
        ivPasswordDelete.setOnClickListener(this);
        ivNicknameDelete.setOnClickListener(this);
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                tvWarning.setText("");
                // Only an entry of exactly 11 characters is validated. Shorter or longer text
                // disables the buttons without a message, while 11 characters that fail isPhone
                // also show a warning.
                if (s.length() == 11) {
                    if (!StringUtils.isPhone(s.toString())) {
                        tvWarning.setText(getString(R.string.edit_error, "手机号码错误"));
                        updateGetCodeView(false);
                    } else {
                        updateGetCodeView(true);
                    }
                } else {
                    updateGetCodeView(false);
                }
            }
        });
        etCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                tvWarning.setText("");
                // The code, password and nickname watchers each clear the warning and recompute
                // both buttons from the phone's validity.
                boolean phone = StringUtils.isPhone(etPhone.getText().toString());
                updateGetCodeView(phone);
            }
        });
        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                tvWarning.setText("");
                boolean phone = StringUtils.isPhone(etPhone.getText().toString());
                updateGetCodeView(phone);
                // The clear icon shows only while there is text to remove.
                if (s.length() > 0) {
                    ivPasswordDelete.setVisibility(View.VISIBLE);
                } else {
                    ivPasswordDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
        etNickname.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                tvWarning.setText("");
                boolean phone = StringUtils.isPhone(etPhone.getText().toString());
                updateGetCodeView(phone);
                if (s.length() > 0) {
                    ivNicknameDelete.setVisibility(View.VISIBLE);
                } else {
                    ivNicknameDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void registerResult(boolean succful, UserInfoBean userInfoBean, String errorMsg, boolean needActive) {
        // Re-enables the button that register disabled before sending the request, so a failed
        // attempt can be retried.
        btnComplete.setEnabled(true);
        if (succful) {
            // The alias is the user id as a string, under the alias type user. The callback only
            // logs the outcome.
            mPushAgent.setAlias(userInfoBean.getId() + "", "user", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String message) {
                    Log.e("PUSH", "友盟设置别名：" + success + " \n" + message);
                }
            });
            // setResult has to come before finish for the caller to receive RESULT_OK.
            UserUtils.saveUser(userInfoBean, true);
            EventBus.getDefault().post(new LoginEvent(true));
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            tvWarning.setText(getString(R.string.edit_error, errorMsg));
        }
    }

    @Override
    public void getCodeResult(boolean succful, String errorMsg, int errorCode) {
        if (!succful) {
            // Calling onFinish directly resets the label and the timing flag at once, and cancel
            // then stops further ticks. A failed request therefore frees the code button right
            // away, enabled if the phone is valid.
            downTimer.onFinish();
            downTimer.cancel();
            tvWarning.setText(getString(R.string.edit_error, errorMsg));
            // For error code 5007 a dialog is also shown. Its right button dismisses the dialog
            // and closes this activity.
            if (errorCode == 5007) {
                new BkAlertDialog(this)
                        .setHintText("该手机号已注册请直接登录")
                        .setLeftString("取消").setRightString("登录")
                        .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                            @Override
                            public void onClickBtn(BkAlertDialog dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();
            }
        } else {
            // On success, errorMsg carries the presenter's message and is shown as a toast.
            ToastUtils.showShortToastSafe(errorMsg);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_left:
                onBackPressed();
                break;
            case R.id.tv_get_code:
                tvWarning.setText("");
                getCode();
                break;
            case R.id.iv_nickname_delete:
                etNickname.setText("");
                break;
            case R.id.iv_password_delete:
                etPassword.setText("");
                break;
            case R.id.btn_complete:
                tvWarning.setText("");
                register();
                break;
            case R.id.tv_pact:
                UserPactActivity.start(mContext);
                break;
            case R.id.tv_pact_switch:
                // Flips the flag, and updatePactState then stores it again and refreshes the icon
                // and the buttons.
                agreePact = !agreePact;
                updatePactState(agreePact);
                break;
        }
    }

    private void register() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String pwd = etPassword.getText().toString();
        String nickname = etNickname.getText().toString();
        // The checks run in a fixed order and stop at the first failure, so only one warning shows
        // at a time. Unlike updateLoginBtn, they check for empty fields but not for minimum
        // lengths.
        if (!StringUtils.isPhone(phone)) {
            tvWarning.setText(getString(R.string.edit_error, "手机号码错误"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            tvWarning.setText(getString(R.string.edit_error, "请输入验证码"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            tvWarning.setText(getString(R.string.edit_error, "请设置密码"));
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            tvWarning.setText(getString(R.string.edit_error, "请设置昵称"));
            return;
        }
        if (!agreePact) {
            tvWarning.setText(getString(R.string.edit_error, "注册需要同意 《用户注册协议》 "));
            return;
        }
        // The button stays disabled until registerResult, so repeated taps cannot send duplicate
        // requests.
        btnComplete.setEnabled(false);
        mPresenter.register(code, phone, pwd, nickname);
    }

    private void getCode() {
        // Ignores taps while a countdown is running.
        if (timing) {
            return;
        }
        String phone = etPhone.getText().toString();
        if (!StringUtils.isPhone(phone)) {
            tvWarning.setText(getString(R.string.edit_error, "手机号码错误"));
            return;
        }
        // The countdown starts before the request is sent, so the button is limited even while the
        // request is still pending.
        downTimer.start();
        mPresenter.getCode(phone);
    }

    @Override
    public void finish() {
        // Every exit, including success and the dialog's login button, logs this event and stops
        // the timer.
        MobclickAgent.onEvent(mContext, "Register_Go");
        downTimer.cancel();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is also cancelled here for a destroy that does not go through finish, so no
        // tick touches released views.
        downTimer.cancel();
        super.onDestroy();
    }
}
