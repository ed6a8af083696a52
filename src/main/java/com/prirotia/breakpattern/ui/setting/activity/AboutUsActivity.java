/*
 * About screen that shows the installed version name and sends clicks to going back, the user
 * agreement, the privacy policy web page or an update check. It has no presenter and leaves
 * initVariables empty. initListener registers four views, and onClick handles each of them by id.
 */
package com.prirotia.breakpattern.ui.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.ui.login.activity.UserPactActivity;
import com.prirotia.breakpattern.ui.web.JsCommonActivity;
import com.prirotia.breakpattern.update.UpdateUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

/**
 * 关于我们：应用图标、名称、版本号，检查更新，用户协议和隐私政策入口
 */
public class AboutUsActivity extends BkBaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected APresenter getPresenter() {
        // No presenter; the update check is handed to UpdateUtils instead.
        return null;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onStatusBarColor() {
        // Styles the status bar using the shared toolbar views from the layout.
        StatusBarUtil.setBkBarForImageView(this, findViewById(R.id.common_toolbar), findViewById(R.id.toolbar_info), null, null);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_top_center)).setText("关于我们");
        // Starts empty, so if the lookup fails the label shows only its prefix.
        String version = "";
        try {
            // Reads versionName of this app's own package; flags 0 asks for no extra package
            // details.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_top_left).setOnClickListener(this);
        findViewById(R.id.tv_user_pact).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_check_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ids match the four views registered in initListener; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_top_left:
                onBackPressed();
                break;
            case R.id.tv_user_pact:
                UserPactActivity.start(this);
                break;
            case R.id.tv_privacy:
                JsCommonActivity.start(this, UrlConstant.URL_TO_PRIVACY, "隐私政策", false);
                break;
            case R.id.tv_check_update:
                UpdateUtils.update(this, false);
                break;
        }
    }
}
