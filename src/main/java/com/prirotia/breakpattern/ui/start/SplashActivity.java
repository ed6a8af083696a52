/*
 * Routes the user onward from the launch screen. If the "setup" preference isFirstStartUp reads
 * true, which is its default, the version code is stored and AuthorizeActivity opens. Otherwise an
 * ad is requested: a usable ad opens ADActivity, while no ad or a failed request leads to dealGo's
 * version check, which picks WelcomeActivity for a newer version code and HomeActivity2 otherwise.
 * onResume and onPause maintain canJumpImmediately and hasResumedBefore, which decide whether a
 * jump asked for by SplashAdListener, or a return to the foreground, navigates at once.
 */
package com.prirotia.breakpattern.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.ADBean;
import com.prirotia.breakpattern.entity.ADEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.PreferencesUtils;

import java.io.IOException;

/**
 * 启动页
 */
public class SplashActivity extends BkBaseActivity
{
    @BindView(R.id.v_root)
    FrameLayout vRoot;
    /**
     * Set true at the end of every onResume and false in onPause; jumpWhenCanClick navigates only
     * while it is true and otherwise just sets it.
     */
    public boolean canJumpImmediately = false;

    private boolean hasResumedBefore = false;



    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        dealCopy = false;
        // Storing the version here means a later start with the same code, say 12 stored and 12
        // installed, skips WelcomeActivity and goes home.
        if (PreferencesUtils.getInstance("setup").getBoolean(mContext, "isFirstStartUp", true)) {
            UserUtils.saveLastVersion(APPUtil.getVersionCode(mContext));
            startActivity(new Intent(this, AuthorizeActivity.class));
            finish();
        } else {
            requestAD();
        }
    }


    @Override
    protected void initListener() {

    }

    public void dealGo(boolean isShowContent, final ADBean data) {
        // An ad page is shown only for a parsed ad with data; every other case waits 500 ms and
        // then compares version codes.
        if (isShowContent && data != null) {
            ADActivity.start(mContext, data);
            finish();
        } else {
            vRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int code = APPUtil.getVersionCode(mContext);
                    if (code > UserUtils.getLastVersion()) {//版本号
                        Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                        startActivity(intent);
                        finish();
                        //重新记录最新的一个版本号
                        UserUtils.saveLastVersion(code);
                    } else {
                        HomeActivity2.startForCleanTop(mContext, "");
                        // Covers a stored code above the installed one, e.g. 16 stored and 15
                        // installed: 15 is not newer, so home opens and 15 replaces 16.
                        if (code != UserUtils.getLastVersion()) {
                            UserUtils.saveLastVersion(code);
                        }
                        finish();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 新版本进入欢迎页，否则直接进入首页
     */
    private void requestBDAD() {

        // Same version rule as dealGo's delayed branch, but with no delay and with home reached
        // through jump().
        final int code = APPUtil.getVersionCode(mContext);
        if (code > UserUtils.getLastVersion()) {//版本号
            Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
            //重新记录最新的一个版本号
            UserUtils.saveLastVersion(code);
        } else {
            jump();
        }
    }

    /**
     * 再次回到前台时直接跳转首页
     */
    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume after the first one and navigates right away.
        if (hasResumedBefore) {
            requestBDAD();
        }
        hasResumedBefore = true;

        // True here only if jumpWhenCanClick ran since the last onPause without navigating, for
        // instance an ad dismissal while paused, so the held-back jump to home happens now.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;

    }

    final void jumpWhenCanClick() {
        Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
        if (canJumpImmediately) {
            HomeActivity2.startForCleanTop(mContext, "");
            finish();
        } else {
            canJumpImmediately = true;
        }
    }

    final void jump() {
        HomeActivity2.startForCleanTop(mContext, "");
        finish();
    }

    public void requestAD() {
        // Token inspection is turned off for this request, and the activity itself is passed as
        // the request tag.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_AD)
                .addParam("1", "1")
                .needInspectToken(false)
                .build();
        OkHttpUtil.Builder().setConnectTimeout(4).setRequestTag(this).build().doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo result) throws IOException {
                final ADEntity adEntity = result.getRetDetail(ADEntity.class);
                // Both routes wait 500 ms after the response: this one before calling dealGo, the
                // other inside dealGo.
                if (adEntity != null && adEntity.isSuccess() && adEntity.getData() != null) {
                    vRoot.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dealGo(true, adEntity.getData());
                        }
                    }, 500);
                } else {
                    dealGo(false, null);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed request is treated like an empty ad, so start-up still continues to the
                // welcome or home screen.
                dealGo(false, null);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A jumpWhenCanClick call while paused now only sets the flag, and the jump waits for the
        // next onResume.
        canJumpImmediately = false;
    }
}
