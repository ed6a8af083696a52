/*
 * Login screen offering phone-plus-code login, phone-plus-password login, and quick login through
 * WeChat, QQ or Weibo. View events check the input and call the presenter. The presenter answers
 * through login, quickLoginResult, getWbUserInfoResult and getCodeResult. The isPhoneLogin flag
 * picks the mode, and the timing flag with downTimer controls when another code may be requested.
 * Every successful path saves the user, registers a push alias and analytics sign-in, posts a
 * LoginEvent and finishes the activity.
 */
package com.prirotia.breakpattern.ui.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.ui.login.presenter.LoginContract;
import com.prirotia.breakpattern.ui.login.presenter.LoginPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.FloatKeyboardMonitor;
import com.prirotia.module_lib.bean.event.LoginEvent;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.DeviceUtils;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter comes from getPresenter, and its callbacks arrive through the
 * LoginContract.LoginView methods below.
 */
public class LoginActivity extends BkBaseActivity<LoginPresenter> implements LoginContract.LoginView {
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_hint_login)
    TextView tvHintLogin;
    @BindView(R.id.tv_login_btn)
    TextView tvLoginBtn;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.iv_account)
    ImageView ivAccount;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.v_line_account)
    View vLineAccount;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.iv_pwd)
    ImageView ivPwd;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.v_line_pwd)
    View vLinePwd;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_quick_login)
    TextView tvQuickLogin;
    @BindView(R.id.iv_quick_line_left)
    ImageView ivQuickLineLeft;
    @BindView(R.id.iv_quick_line_right)
    ImageView ivQuickLineRight;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_wb)
    ImageView ivWb;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Read from the "effects" extra in initVariables; when true, initView shows the login hint for
     * one second.
     */
    boolean effects;

    PushAgent mPushAgent;
    UMShareAPI mShareAPI;
    /**
     * Created in initVariables after WbSdk.install, and fed activity results in onActivityResult
     * so Weibo SSO can complete.
     */
    SsoHandler mSsoHandler;
    /**
     * true 手机号验证码登录 ， false 手机号密码登录
     */
    boolean isPhoneLogin = true;

    /**
     * Set by downTimer.onTick and cleared by onFinish; while true, getCode returns without sending
     * another request.
     */
    public boolean timing = false;

    /**
     * Returns without launching when a LoginActivity is already on top, so repeated calls never
     * stack duplicate login screens. Being static synchronized, concurrent callers are serialized
     * on the class.
     */
    public static synchronized void start(Context context) {
        if (ActivityCollector.getTopActivity() instanceof LoginActivity)
            return;
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static synchronized void start(Context context, boolean effects) {
        if (ActivityCollector.getTopActivity() instanceof LoginActivity) return;
        // When the caller passes a non-Activity context and some activity is tracked, the launch
        // uses that top activity instead.
        if (!(context instanceof Activity) && ActivityCollector.getTopActivity() != null) {
            context = ActivityCollector.getTopActivity();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("effects", effects);
        context.startActivity(intent);
    }

    /**
     * Same duplicate check; the caller's flag bits are added to the intent unchanged.
     */
    public static synchronized void start(Context context, int flag) {
        if (ActivityCollector.getTopActivity() instanceof LoginActivity)
            return;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setTranslucentForImageView(LoginActivity.this, 0, ivBack, rootLayout);
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // 参数依次为上下文，AppKey，回调地址，应用申请的高级权限
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "follow_app_official_microblog"));
        // Defaults to false when the launcher used an overload that does not set the extra.
        effects = getIntent().getBooleanExtra("effects", false);
        mSsoHandler = new SsoHandler(this);
    }

    @Override
    protected void initView() {
        dealCopy = false;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mPushAgent = PushAgent.getInstance(this);
        mShareAPI = UMShareAPI.get(LoginActivity.this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(config);

        // Creates the keyboard monitor instance that finish later fetches again to tear down.
        FloatKeyboardMonitor.getInstance(this, 0, null);

        if (effects) {
            tvHintLogin.setVisibility(View.VISIBLE);

            tvLoginBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable fires a second after posting, so the view reference is
                    // null-checked before use.
                    if (LoginActivity.this.tvHintLogin != null) {
                        LoginActivity.this.tvHintLogin.setVisibility(View.INVISIBLE);
                    }
                }
            }, 1 * 1000);
        } else {
            tvHintLogin.setVisibility(View.INVISIBLE);
        }
        MobclickAgent.onEvent(mContext, "Login_In");
        // Applies the default code-login mode, then disables the login button until the input is
        // valid.
        updateViewByLoginType(isPhoneLogin);
        updateLoginView(false);
    }

    @Override
    protected void initListener() {
        // Only an 11-character string that also passes StringUtils.isPhone enables the get-code
        // control; any other length disables it, along with the login button.
        etAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if ((s.length() == 11) && StringUtils.isPhone(s.toString())) {
                    updateGetCodeView(true);
                } else {
                    updateGetCodeView(false);
                }
            }
        });
        etPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Each edit of the code/password field re-checks the phone, so the login button
                // needs both fields to be valid.
                boolean isPhone = StringUtils.isPhone(etAccount.getText().toString());
                updateLoginView(isPhone);
            }
        });
    }

    /**
     * In password mode the get-code control doubles as the forgot-password link, so it stays
     * enabled whatever the phone state.
     */
    public void updateGetCodeView(boolean enable) {
        if (isPhoneLogin) {
            tvGetCode.setEnabled(enable);
        } else {
            tvGetCode.setEnabled(true);
        }
        updateLoginView(enable);
    }

    /**
     * 更新登录按钮的状态
     */
    public void updateLoginView(boolean froceCheck) {
        // Without froceCheck the button is always disabled. With it, code mode needs at least 4
        // characters and password mode at least 6: for example, "1234" enables code login but
        // would not enable password login.
        if (froceCheck) {
            String pwdStr = etPwd.getText().toString();
            boolean enableLogin = isPhoneLogin ? pwdStr.length() > 3 : pwdStr.length() > 5;
            if (enableLogin) {
                tvLoginBtn.setEnabled(true);
            } else {
                tvLoginBtn.setEnabled(false);
            }
        } else {
            tvLoginBtn.setEnabled(false);
        }
    }

    /**
     * Switches modes and resets the countdown. onFinish is called directly because cancel alone
     * would leave the countdown label and the timing flag as they were. The branch below then
     * overwrites the label and enabled state that onFinish set.
     */
    public void updateViewByLoginType(boolean isShowCode) {
        this.isPhoneLogin = isShowCode;
        downTimer.onFinish();
        downTimer.cancel();
        if (isPhoneLogin) {
            tvGetCode.setText("获取验证码");
            etPwd.setHint("请输入验证码");
            tvMore.setText("密码登录");
            boolean isPhone = StringUtils.isPhone(etAccount.getText().toString());
            tvGetCode.setEnabled(isPhone);
            etPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            ivPwd.setImageResource(R.mipmap.icon_login_password);
        } else {
            tvGetCode.setText("忘记密码?");
            etPwd.setHint("请输入密码");
            tvMore.setText("验证码登录");
            tvGetCode.setEnabled(true);
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPwd.setImageResource(R.mipmap.icon_login_suo);
        }
        // Clears the field so a code typed in one mode is never submitted as a password in the
        // other, and the reverse.
        etPwd.setText("");
    }

    @OnClick({R.id.iv_back, R.id.tv_register, R.id.iv_wx, R.id.iv_qq, R.id.tv_get_code, R.id.tv_login_btn,
            R.id.tv_more, R.id.iv_wb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_register:
                // Request code 100 is checked in onActivityResult so a successful registration
                // also closes this screen.
                RegisterActivity.start(mContext, 100);
                break;
            case R.id.tv_get_code:
                if (isPhoneLogin) {
                    getCode();
                } else {
                    ForgetPasswordActivity.start(mContext, 101);
                }
                break;
            case R.id.tv_login_btn:
                if (isPhoneLogin) {
                    loginByPhone();
                } else {
                    loginByAccount();
                }
                break;
            case R.id.tv_more:
                // Flips between code and password login; the field reset happens in
                // updateViewByLoginType.
                updateViewByLoginType(!isPhoneLogin);
                break;
            case R.id.iv_wx:
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_qq:
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.iv_wb:
                // Weibo goes through its own SSO handler rather than the share API used by the
                // other two platforms; the result arrives in wbAuthListener.
                mSsoHandler.authorize(wbAuthListener);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (mSsoHandler != null) {
            // Every result is forwarded to the SSO handler first, whatever its request code, so
            // the Weibo authorization callback is never skipped.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Receives WeChat and QQ authorization results from the share API and turns them into a
     * quick-login request for the presenter.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Shown here and closed on error or cancel; the completion path leaves it to whatever
            // handles the presenter's result.
            showLoading();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String uId = data.get("uid");
            String openid = data.get("openid");
            String name = data.get("name");
            String gender = data.get("gender");
            String imgUrl = data.get("iconurl");
            String platformName = platform.getName();
            String loginUrl;
            // Matches on platform name. Anything other than WeChat or QQ falls through to the Sina
            // quick-login URL.
            if (SHARE_MEDIA.WEIXIN.getName().equals(platformName)) {
                loginUrl = UrlConstant.URL_TO_QUICK_WX;
            } else if (SHARE_MEDIA.QQ.getName().equals(platformName)) {
                loginUrl = UrlConstant.URL_TO_QUICK_QQ;
            } else {
                loginUrl = UrlConstant.URL_TO_QUICK_SINA;
            }
            // Prefers openid as the login code and falls back to uid when openid is null or empty;
            // ucode always carries uid.
            String code = TextUtils.isEmpty(openid) ? data.get("uid") : openid;
            HttpInfo info = HttpInfo.BuilderHead().setUrl(loginUrl)
                    .addParam("code", code)
                    .addParam("ucode", uId)
                    .addParam("name", name)
                    .addParam("gender", gender)
                    .addParam("avatar", imgUrl)
                    .addParam("deviceId", DeviceUtils.getInstance().getIMEI())
                    .build();
            mPresenter.quickLogin(platform, info);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            closeLoading();
            Debuger.printfLog("快速登录", platform.getName() + "错误:" + t.getMessage());
            ToastUtils.showShortToastSafe("快捷登录失败，请确定是否安装");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            closeLoading();
        }
    };

    /**
     * 验证码倒计时器
     */
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can still be delivered while the activity is finishing, so view updates stop
            // once finishing starts.
            if (isFinishing()) return;
            timing = true;
            LoginActivity.this.tvGetCode.setText("重新获取(" + millisUntilFinished / 1000 + "秒)");
            LoginActivity.this.tvGetCode.setEnabled(false);
            LoginActivity.this.tvGetCode.setTextColor(getResources().getColor(R.color.text_black_3));
        }

        @Override
        public void onFinish() {
            if (isFinishing()) return;
            timing = false;
            LoginActivity.this.tvGetCode.setText("获取验证码");
            LoginActivity.this.tvGetCode.setTextColor(getResources().getColorStateList(R.color.enable_text_blue_color));
            // After the countdown, the get-code control is enabled only if the account field still
            // holds a valid phone number.
            boolean isPhone = StringUtils.isPhone(LoginActivity.this.etAccount.getText().toString());
            LoginActivity.this.tvGetCode.setEnabled(isPhone);
        }
    };


    public void getCode() {
        // Blocks repeat requests during the countdown. timing is set by onTick rather than by
        // start.
        if (timing) return;
        String account = etAccount.getText().toString();
        boolean isPhone = StringUtils.isPhone(account);
        if (!isPhone) {
            ToastUtils.showShortToastSafe("手机号码错误");
            return;
        }
        // The countdown starts before the request is sent; getCodeResult resets it if sending the
        // code fails.
        downTimer.start();
        mPresenter.getAuthCode(account);
    }

    /**
     * 使用密码登录
     */
    public void loginByAccount() {
        String account = etAccount.getText().toString();
        String pwd = etPwd.getText().toString();

        // Password login still requires a phone-number account and a non-empty password; each
        // failure shows a toast and sends nothing.
        boolean isPhone = StringUtils.isPhone(account);
        if (!isPhone) {
            ToastUtils.showShortToastSafe("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToastSafe("请输入密码");
            return;
        }
        mPresenter.login(account, pwd);
    }

    /**
     * 手机验证码登录
     */
    public void loginByPhone() {
        String account = etAccount.getText().toString();
        String code = etPwd.getText().toString();

        // Same validation as password login, but the field's content is sent as the verification
        // code.
        boolean isPhone = StringUtils.isPhone(account);
        if (!isPhone) {
            ToastUtils.showShortToastSafe("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToastSafe("请输入验证码");
            return;
        }
        mPresenter.loginByCode(account, code);
    }

    @Override
    public void login(boolean success, UserInfoBean userInfo, String result) {
        // On success, push alias, analytics sign-in, saved user and LoginEvent are set up before
        // finish, so listeners see the logged-in state.
        if (success) {
            mPushAgent.addAlias(userInfo.getId() + "", "user", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.e("PUSH", "友盟设置别名：" + isSuccess + " \n" + message);
                }
            });
            MobclickAgent.onProfileSignIn(userInfo.getId() + "");
            MobclickAgent.onEvent(mContext, "Login_Ok");
            UserUtils.saveUser(userInfo, true);
            EventBus.getDefault().post(new LoginEvent(true));
            finish();
        } else {
            ToastUtils.showShortToastSafe("登录失败:" + result);
            // A failed code login ends the countdown early so the user can request a new code at
            // once.
            if (isPhoneLogin) {
                if (downTimer != null && timing) {
                    downTimer.onFinish();
                    downTimer.cancel();
                }
            }
        }
    }

    @Override
    public void quickLoginResult(SHARE_MEDIA media, boolean success, UserInfoBean info, String msg) {
        if (success) {
            // Quick login registers the alias with setAlias where account login uses addAlias, and
            // signs in analytics with the platform name as provider.
            mPushAgent.setAlias(info.getId() + "", "user", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.e("PUSH", "友盟设置别名：" + isSuccess + " \n" + message);
                }
            });
            MobclickAgent.onProfileSignIn(media.getName(), info.getId() + "");
            MobclickAgent.onEvent(mContext, "Login_Ok");
            UserUtils.saveUser(info, true);
            EventBus.getDefault().post(new LoginEvent(true));
            finish();
        } else {
            ToastUtils.showShortToastSafe("登录失败:" + msg);
        }
    }

    /**
     * WbAuthListener 微博回调
     */
    private WbAuthListener wbAuthListener = new WbAuthListener() {
        @Override
        public void onSuccess(Oauth2AccessToken token) {
            // Only the token and uid are passed on, with a fixed third argument; the presenter's
            // reply comes back through getWbUserInfoResult.
            mPresenter.getWbUserInfo(token.getToken(), token.getUid(), "100000");
        }

        @Override
        public void cancel() {

        }

        // Authorization failures show the SDK's error message; cancel does nothing.
        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtils.showShortToastSafe(errorMessage.getErrorMessage());
        }
    };

    @Override
    public void getWbUserInfoResult(boolean success, String userInfo) {
        if (success) {
            try {
                // getString throws JSONException when a key is missing, so any absent field lands
                // in the catch below and shows a failure toast.
                JSONObject jsonObject = new JSONObject(userInfo);
                String uId = jsonObject.getString("idstr");
                String name = jsonObject.getString("name");
                String g = jsonObject.getString("gender");
                // "m" and "f" map to the male and female labels; any other value, including empty,
                // maps to the third label.
                String gender = "m".equals(g) ? "男" : ("f".equals(g) ? "女" : "其他");
                String imgUrl = jsonObject.getString("profile_image_url");

                // Unlike the WeChat/QQ path, uid fills both code and ucode, and an extra activity
                // parameter is sent.
                HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_QUICK_SINA)
                        .addParam("code", uId)
                        .addParam("ucode", uId)
                        .addParam("name", name)
                        .addParam("gender", gender)
                        .addParam("avatar", imgUrl)
                        .addParam("activity", "newyearH5")
                        .addParam("deviceId", DeviceUtils.getInstance().getIMEI())
                        .build();
                mPresenter.quickLogin(SHARE_MEDIA.SINA, info);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showShortToastSafe("微博快捷登录失败 " + e.getMessage());
            }
        } else {
            ToastUtils.showShortToastSafe("微博快捷登录失败 " + userInfo);
        }
    }

    @Override
    public void getCodeResult(boolean success, String result, boolean isRegister) {
        // When the code could not be sent, the countdown is reset so the button is usable again;
        // on success the server message is shown.
        if (!success) {
            downTimer.onFinish();
            downTimer.cancel();
        } else {
            ToastUtils.showShortToastSafe(result);
        }
    }

    @Override
    public void finish() {
        MobclickAgent.onEvent(mContext, "Login_Go");
        // Cancels the countdown before finishing so no tick touches views afterwards, then
        // releases the keyboard monitor created in initView.
        downTimer.cancel();
        super.finish();
        FloatKeyboardMonitor.getInstance(this).onDestory();
    }

    @Override
    protected void onDestroy() {
        // Cancels again for the case where the activity is destroyed without going through finish.
        downTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the exit uses the same fade as the entry transition set in
        // initView.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login2;
    }
}
