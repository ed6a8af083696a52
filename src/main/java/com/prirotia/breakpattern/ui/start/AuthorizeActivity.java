/*
 * Consent screen with links to the user agreement and privacy policy and with agree and disagree
 * buttons. Agreeing writes isFirstStartUp = false into the "setup" preferences, opens the home
 * screen with its clear-top start and finishes. Disagreeing only finishes and leaves that flag as
 * it was.
 */
package com.prirotia.breakpattern.ui.start;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.ui.login.activity.UserPactActivity;
import com.prirotia.breakpattern.ui.web.JsCommonActivity;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.PreferencesUtils;

/**
 * 首次启动的用户协议与隐私政策确认。同意后记下不再询问并进入首页；不同意则退出，下次启动再问。
 */
public class AuthorizeActivity extends BkBaseActivity implements View.OnClickListener {

    @Override
    protected int getLayout() {
        return R.layout.activity_authorize;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        dealCopy = false;
        setSwipeBackEnable(false);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_user_pact).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two links open on top without finishing, so the user comes back here to decide.
        switch (v.getId()) {
            case R.id.tv_user_pact:
                UserPactActivity.start(this);
                break;
            case R.id.tv_privacy:
                JsCommonActivity.start(this, UrlConstant.URL_TO_PRIVACY, "隐私政策", false);
                break;
            case R.id.tv_agree:
                // This is the only write in this screen; disagreeing leaves the stored flag
                // untouched.
                PreferencesUtils.getInstance("setup").putBoolean(this, "isFirstStartUp", false);
                HomeActivity2.startForCleanTop(this, "");
                finish();
                break;
            case R.id.tv_disagree:
                // Finishes without storing anything or opening another screen.
                finish();
                break;
        }
    }
}
