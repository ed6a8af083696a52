/*
 * Splash-ad screen that loads the image from the "url" extra and counts down from 3 seconds on the
 * skip label. The timer, a skip tap, back and an ad tap all end in go. go opens the welcome or
 * home screen by comparing version codes, stores the current code, runs the ad's action if there
 * is one, and finishes. The gone flag makes go act only once, however many of these arrive.
 */
package com.prirotia.breakpattern.ui.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.ADBean;
import com.prirotia.breakpattern.entity.push.ActionBean;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.utils.BkActionUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.GsonUtils;

/**
 * 启动广告（服务器下发的开屏广告）：倒计时结束或点“跳过”进入应用；点广告先进入应用再打开广告指向的页面。
 * 进入应用时与启动页相同：版本号升高先看欢迎页，否则进首页。
 */
public class ADActivity extends BkBaseActivity {
    private static final int SECONDS = 3;
    private TextView tvSkip;
    /**
     * Seconds shown on the label; the first tick comes one second after initView.
     */
    private int remain = SECONDS;
    private boolean gone;

    /**
     * With remain at 3, the ticks at 1s and 2s show 2 and 1, and the tick at 3s reaches 0 and
     * calls go.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (--remain <= 0) {
                go(null);
            } else {
                tvSkip.setText("跳过 " + remain);
                tvSkip.postDelayed(this, 1000);
            }
        }
    };

    public static void start(Context context, ADBean data) {
        // Passes only the image URL and the direction string, not the whole bean.
        context.startActivity(new Intent(context, ADActivity.class)
                .putExtra("url", data.getUrl())
                .putExtra("direction", data.getDirection()));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ad;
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
        ImageView ivAd = findViewById(R.id.iv_ad);
        tvSkip = findViewById(R.id.tv_skip);
        GlideApp.with(this).load(getIntent().getStringExtra("url")).centerCrop().into(ivAd);
        tvSkip.setText("跳过 " + remain);
        tvSkip.postDelayed(countDown, 1000);
    }

    @Override
    protected void initListener() {
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(null);
            }
        });
        findViewById(R.id.iv_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String direction = getIntent().getStringExtra("direction");
                // Tapping an ad with no direction does nothing, and the countdown keeps running.
                if (!TextUtils.isEmpty(direction)) {
                    go(GsonUtils.json2bean(direction, ActionBean.class));
                }
            }
        });
    }

    private void go(ActionBean action) {
        // Stops a second call, for example the timer and a tap arriving close together.
        if (gone) return;
        gone = true;
        // Drops the pending tick so it cannot fire after the screen has moved on.
        tvSkip.removeCallbacks(countDown);
        int code = APPUtil.getVersionCode(mContext);
        // A higher code than the stored one shows the welcome page; stored 12 with current 13
        // opens WelcomeActivity.
        if (code > UserUtils.getLastVersion()) {
            startActivity(new Intent(this, WelcomeActivity.class));
        } else {
            HomeActivity2.startForCleanTop(this, "");
        }
        // Saves whenever the code differs, a lower one included, but only a higher one shows the
        // welcome page.
        if (code != UserUtils.getLastVersion()) {
            UserUtils.saveLastVersion(code);
        }
        if (action != null) {
            // Handled after the next screen is started; finish comes last.
            BkActionUtils.dealAction(this, action);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back acts as skip instead of simply closing.
        go(null);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick when the activity is destroyed without going through go.
        tvSkip.removeCallbacks(countDown);
        super.onDestroy();
    }
}
