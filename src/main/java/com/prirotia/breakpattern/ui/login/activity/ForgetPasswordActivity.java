/*
 * Runs a password-reset screen where the user enters a phone number, requests a verification code
 * and sets a new password. Text watchers on the three fields and the agreement toggle all lead to
 * updateLoginBtn, which decides whether the complete button is enabled, while tvWarning shows the
 * latest error and is cleared on each edit or click. Requesting a code starts a 60-second
 * CountDownTimer whose shared timing flag blocks repeat requests. The presenter answers through
 * getCodeResult and forgetResult, which either confirm with a toast or stop the countdown early
 * and show the error. A successful reset returns RESULT_OK to the activity that called start.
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
import com.prirotia.breakpattern.ui.login.presenter.ForgetContract;
import com.prirotia.breakpattern.ui.login.presenter.ForgetPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.utils.ToastUtils;

public class ForgetPasswordActivity extends BkBaseActivity<ForgetContract.ForgetPresenter> implements ForgetContract.ForgetView, View.OnClickListener {

    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.tv_warning)
    TextView tvWarning;

    @BindView(R.id.btn_complete)
    Button btnComplete;

    @BindView(R.id.iv_top)
    ImageView ivTop;

    @BindView(R.id.tv_retrieve_title)
    TextView tvRetrieveTitle;

    @BindView(R.id.tv_86)
    TextView tv86;

    @BindView(R.id.v_line_phone)
    View vLinePhone;

    @BindView(R.id.v_line_code)
    View vLineCode;

    @BindView(R.id.iv_password_delete)
    ImageView ivPasswordDelete;

    @BindView(R.id.v_line_pwd)
    View vLinePwd;

    @BindView(R.id.tv_pact_switch)
    TextView tvPactSwitch;

    @BindView(R.id.tv_pact)
    TextView tvPact;

    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;

    /**
     * Opens the screen for a result. RESULT_OK is set only in forgetResult after a successful
     * reset; otherwise the caller sees the default result for this requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setTranslucentForImageView(this, 0, ivTopLeft, rootLayout);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected ForgetContract.ForgetPresenter getPresenter() {
        return new ForgetPresenter(this, this);
    }

    @Override
    protected void initView() {

        // pactWidth must be set before updatePactState below, because that method sizes the
        // agreement icon with it; at its initial 0 the icon would get empty bounds.
        pactWidth = ConvertUtils.dip2px(16);

        // Starting state: the password is masked, the agreement is checked, and both the get-code
        // link and the complete button are disabled until a valid phone is typed.
        updatePasswordVisible(false);
        updatePactState(true);
        updateGetCodeView(false);
    }

    /**
     * Passes the same flag on, so a phone that fails the check also forces the complete button
     * off.
     */
    private void updateGetCodeView(boolean enable) {
        tvGetCode.setEnabled(enable);
        updateLoginBtn(enable);
    }

    /**
     * Callers pass whether the phone passes StringUtils.isPhone. The button turns on only if that
     * holds, the code has at least 4 characters, the password at least 6, and the agreement is on.
     * For example, code "1234" with password "abcdef" enables it, while code "123" keeps it off.
     */
    private void updateLoginBtn(boolean enable) {
        if (enable) {
            if (etCode.getText().toString().length() > 3 && (etPassword.getText().toString().length() > 5) && agreePact) {
                btnComplete.setEnabled(true);
            } else {
                btnComplete.setEnabled(false);
            }
        } else {
            btnComplete.setEnabled(false);
        }
    }

    /**
     * Records the choice in visible. Both branches then move the cursor to the end of the current
     * text after the input type changes.
     */
    private void updatePasswordVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable text = etPassword.getText();
            Selection.setSelection(text, text.length());
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable text = etPassword.getText();
            Selection.setSelection(text, text.length());
        }
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        tvPact.setOnClickListener(this);
        tvPactSwitch.setOnClickListener(this);
        ivPasswordDelete.setOnClickListener(this);
        // Only an 11-character entry is passed to StringUtils.isPhone. Any other length, including
        // empty, disables get-code and completion; a failed check also shows the phone error.
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                super.afterTextChanged(text);
                tvWarning.setText("");
                if (text.length() == 11) {
                    if (!StringUtils.isPhone(text.toString())) {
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

        // Code and password edits re-run the button check with the current phone validity, so a
        // change in any of the three fields is taken into account.
        etCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                super.afterTextChanged(text);
                tvWarning.setText("");
                updateLoginBtn(StringUtils.isPhone(etPhone.getText().toString()));
            }
        });

        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                super.afterTextChanged(text);
                tvWarning.setText("");
                updateLoginBtn(StringUtils.isPhone(etPhone.getText().toString()));
                // INVISIBLE rather than GONE keeps the delete icon's space in the layout while the
                // password is empty.
                if (text.length() > 0) {
                    ivPasswordDelete.setVisibility(View.VISIBLE);
                } else {
                    ivPasswordDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public void forgetResult(boolean result, String msg, boolean isNetResult) {
        // The result is set before finish so the caller receives RESULT_OK, and the server message
        // is shown as a toast.
        if (result) {
            setResult(RESULT_OK);
            ToastUtils.showShortToastSafe(msg);
            finish();
        } else {
            // Ends a running countdown early. Calling onFinish directly restores the get-code link
            // at once, and cancel stops later ticks from overwriting it.
            if (downTimer != null && timing) {
                downTimer.onFinish();
                downTimer.cancel();
            }
            tvWarning.setText(getString(R.string.edit_error, msg));
        }
    }

    @Override
    public void getCodeResult(boolean result, String msg, boolean isNetResult) {
        // Uses the same early reset as forgetResult, so the user can ask for a new code right
        // after a failed request.
        if (!result) {
            if (downTimer != null && timing) {
                downTimer.onFinish();
                downTimer.cancel();
            }
            tvWarning.setText(getString(R.string.edit_error, msg));
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                onBackPressed();
                break;
            case R.id.tv_get_code:
                tvWarning.setText("");
                getCode();
                break;
            case R.id.btn_complete:
                tvWarning.setText("");
                restPassword();
                break;
            // Flips the agreement and lets updatePactState redraw the icon and re-check the
            // complete button.
            case R.id.tv_pact_switch:
                agreePact = !agreePact;
                updatePactState(agreePact);
                break;
            case R.id.tv_pact:
                UserPactActivity.start(mContext);
                break;
            case R.id.iv_password_delete:
                etPassword.setText("");
                break;
        }
    }

    /**
     * Starts true to match the checked icon that initView draws; updateLoginBtn and restPassword
     * read it.
     */
    private boolean agreePact = true;
    /**
     * Edge in pixels of the square agreement icon, set from 16 dp in initView.
     */
    private int pactWidth = 0;

    /**
     * setCompoundDrawables uses a drawable's bounds as they are, so each branch sizes its icon to
     * a pactWidth square before attaching it.
     */
    private void updatePactState(boolean agreePact) {
        this.agreePact = agreePact;
        if (this.agreePact) {
            Drawable drawableAlbum = getResources().getDrawable(R.mipmap.icon_pact_agree);
            drawableAlbum.setBounds(0, 0, pactWidth, pactWidth);
            tvPactSwitch.setCompoundDrawables(drawableAlbum, null, null, null);
        } else {
            Drawable drawableAlbum = getResources().getDrawable(R.mipmap.icon_pact_not_agree);
            drawableAlbum.setBounds(0, 0, pactWidth, pactWidth);
            tvPactSwitch.setCompoundDrawables(drawableAlbum, null, null, null);
        }
        // A change in agreement can enable or disable completion, so the button check runs here
        // too.
        updateLoginBtn(StringUtils.isPhone(etPhone.getText().toString()));
    }

    /**
     * Checks phone, code, password and agreement in that order and stops at the first failure, so
     * only one warning shows. Only when all four pass is the request sent to the presenter, whose
     * answer arrives in forgetResult.
     */
    private void restPassword() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
        if (!StringUtils.isPhone(phone)) {
            tvWarning.setText(getString(R.string.edit_error, "手机号码错误"));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            tvWarning.setText(getString(R.string.edit_error, "请输入验证码"));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            tvWarning.setText(getString(R.string.edit_error, "请设置密码"));
            return;
        }

        if (!agreePact) {
            tvWarning.setText(getString(R.string.edit_error, "请先同意 《用户注册协议》 "));
            return;
        }

        mPresenter.forget(phone, code, password);
    }

    /**
     * True from the first tick of downTimer until its onFinish runs; getCode and both failure
     * callbacks read it.
     */
    public boolean timing = false;

    /**
     * Counts down 60 seconds in 1-second ticks. One instance serves every code request and is
     * restarted by getCode.
     */
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The isFinishing checks in both callbacks stop view updates once the activity is
            // closing.
            if (isFinishing()) return;
            timing = true;
            // Shows the remaining whole seconds by integer division; for example, 59600 ms shows
            // 59.
            tvGetCode.setText("重新获取(" + (millisUntilFinished / 1000) + "秒)");
            tvGetCode.setTextColor(getResources().getColor(R.color.text_black_3));
            tvGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            if (isFinishing()) return;
            timing = false;
            tvGetCode.setText("获取验证码");
            tvGetCode.setTextColor(getResources().getColorStateList(R.color.enable_text_blue_color));
            // After the countdown, the link is enabled only if the current phone still passes the
            // check.
            boolean phone = StringUtils.isPhone(etPhone.getText().toString());
            tvGetCode.setEnabled(phone);
        }
    };

    private boolean visible;

    /**
     * Ignored while a countdown runs. Otherwise the countdown starts before the request is sent,
     * and getCodeResult resets it if the request fails.
     */
    private void getCode() {
        if (timing) return;
        String phone = etPhone.getText().toString();
        if (!StringUtils.isPhone(phone)) {
            tvWarning.setText(getString(R.string.edit_error, "手机号码错误"));
            return;
        }
        downTimer.start();
        mPresenter.getCode(phone);
    }


    @Override
    public void finish() {
        // Cancels first so no tick or onFinish runs against a closing screen.
        downTimer.cancel();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks when the screen is destroyed without finish, e.g. on rotation.
        downTimer.cancel();
        super.onDestroy();
    }
}
