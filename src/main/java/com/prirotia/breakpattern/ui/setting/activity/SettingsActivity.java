/*
 * Builds the app settings screen. It shows labels for play mode, image mode, cache size and login
 * state, plus a debug row that stays hidden until debug mode is saved. The play and image labels
 * are re-read from SettingUtils when their sub-screens return RESULT_OK. The login label is
 * refreshed on each LoginEvent from EventBus; the activity registers in initView and unregisters
 * in onDestroy. Taps on about-us are counted and debounced through handler: a short run opens
 * AboutUsActivity, while maxClick or more taps save debug mode and show the debug row.
 */
package com.prirotia.breakpattern.ui.setting.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.login.activity.UserPactActivity;
import com.prirotia.breakpattern.ui.setting.presenter.SettingContract;
import com.prirotia.breakpattern.ui.setting.presenter.SettingPresenter;
import com.prirotia.breakpattern.ui.user.activity.DebugActivity;
import com.prirotia.breakpattern.ui.web.JsCommonActivity;
import com.prirotia.breakpattern.utils.CacheUtil;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.bean.event.LoginEvent;
import com.prirotia.module_lib.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BkBaseActivity<SettingContract.SettingPresenter> implements SettingContract.SettingView {
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;

    @BindView(R.id.tv_play_hint)
    TextView tvPlayHint;
    @BindView(R.id.tv_image_scan)
    TextView tvImageScan;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.rl_debug)
    RelativeLayout rlDebug;

    /**
     * Counts about-us taps since the last handled message 100; handleMessage resets it to 0 each
     * time.
     */
    private int clickCount;

    /**
     * The number of taps that turns on debug mode; aboutUs caps clickCount at this value.
     */
    int maxClick = 15;//最大点击次数，没有debug权限时

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, null, true);
    }

    @Override
    protected SettingContract.SettingPresenter getPresenter() {
        return new SettingPresenter(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Registering here pairs with the unregister in onDestroy; without both, the activity
        // would either miss LoginEvent updates or stay subscribed after it is destroyed.
        EventBus.getDefault().register(this);
        tvTopCenter.setText("应用设置");

        updatePlay();
        updateImage();

        updateCacheSize();
        updateLoginState();

        updateDebug();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    void updateCacheSize() {
        // The size starts empty, so an exception from CacheUtil leaves the label blank.
        String size = "";
        try {
            size = CacheUtil.getBkAllCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCache.setText(size);
    }

    void updateLoginState() {
        boolean isLogin = UserUtils.isLogin();
        if (isLogin) {
            tvLogin.setText("退出当前账号");
        } else {
            tvLogin.setText(R.string.b_log_in);
        }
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

    public void cleanCache(View view) {
        new AlertDialog.Builder(this)
                .setMessage("确定清除缓存吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //清除缓存
                        CacheUtil.cleanApplicationData(mContext);
                        // The label is set straight to "0 KB" instead of measuring the size again
                        // after cleaning.
                        tvCache.setText("0 KB");
                        dialog.dismiss();
                    }
                })
                .show();
    }

    void updateDebug() {
        // The row uses GONE rather than INVISIBLE, so it takes no space while the flag is off.
        boolean check = UserUtils.getDebugModel();
        if (check) {
            rlDebug.setVisibility(View.VISIBLE);
        } else {
            rlDebug.setVisibility(View.GONE);
        }
    }

    public void aboutUs(View view) {
        clickCount++;
        // With debug mode already saved, each tap posts message 100 at once. clickCount is then 1,
        // below maxClick, so handleMessage opens AboutUsActivity.
        if (UserUtils.getDebugModel()) {//已经设置过开关
            handler.sendEmptyMessage(100);

        } else {
            // Example: on the sixteenth quick tap clickCount becomes 16 and is clamped to 15,
            // which still reaches the else branch in handleMessage.
            if (clickCount > maxClick) {
                clickCount = maxClick;
            }
            // Debounce: each tap removes the pending message and posts a new one 300 ms later.
            // handleMessage therefore runs only once taps pause for 300 ms, and it sees the full
            // count.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 300);
            if(BkApplication.isDebug()){
            }
        }
    }

    // 连续点击结束后：次数不足打开关于我们，否则开启debug模式
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Example: 3 quick taps leave clickCount at 3, below 15, so AboutUsActivity opens. 15
            // or more taps save debug mode as true and show rlDebug. Either way the count then
            // resets.
            if (msg.what == 100) {
                if (clickCount < maxClick) {
                    AboutUsActivity.start(mContext);//关于我们
                } else {
                    UserUtils.saveDebugModel(true);
                    updateDebug();
                }
                clickCount = 0;
            }
            // Returning false lets the Handler go on to its own handleMessage, which is empty by
            // default.
            return false;
        }
    });

    public void goDebug(View view) {
        // onActivityResult matches request code 10001 to refresh the debug row.
        DebugActivity.start(this,10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code refreshes only its own label, and only when the child screen reports
        // RESULT_OK; any other result leaves the text unchanged.
        switch (requestCode) {
            case CODE_PLAY:
                if (resultCode == RESULT_OK) {
                    updatePlay();
                }
                break;
            case CODE_IMAGE:
                if (resultCode == RESULT_OK) {
                    updateImage();
                }
                break;
            case 10001:
                if (resultCode == RESULT_OK) {
                    updateDebug();
                }
                break;
        }
    }

    private void updatePlay() {
        int playMode = SettingUtils.getPlayMode();
        // Modes 0, 1 and 2 each pick a label; any other value leaves tvPlayHint with its previous
        // text.
        switch (playMode) {
            case 0:
                tvPlayHint.setText("移动流量和wifi");
                break;
            case 1:
                tvPlayHint.setText("仅wifi");
                break;
            case 2:
                tvPlayHint.setText("关闭");
                break;
        }
    }

    private void updateImage() {
        int imageMode = SettingUtils.getImageMode();
        // Uses the same mapping for the image mode; unknown values keep the existing text.
        switch (imageMode) {
            case 0:
                tvImageScan.setText("自适应");
                break;
            case 1:
                tvImageScan.setText("高清");
                break;
            case 2:
                tvImageScan.setText("普通");
                break;
        }
    }

    public void login(View view) {
        // When logged in, asks for confirmation before the presenter logs out; otherwise opens
        // LoginActivity.
        if (UserUtils.isLogin()) {//退出
            new BkAlertDialog(this)
                    .setHintText("退出后无法更多互动")
                    .setRightString("确定退出")
                    .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            dialog.dismiss();
                            mPresenter.logout();
                        }
                    })
                    .setLeftString("我在想想")
                    .show();
        } else {
            LoginActivity.start(this);
        }
    }

    @Override
    public void logout(boolean isSuccess, String msg) {
        // On success, clears the local user and posts LoginEvent(-1). This activity receives that
        // event too and relabels tvLogin in onEventMainThread.
        if (isSuccess) {
            UserUtils.cleanUser();
            EventBus.getDefault().post(new LoginEvent(-1));
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        updateLoginState();
    }

    /**
     * Request codes for the play and image sub-screens, matched in onActivityResult.
     */
    private final int CODE_PLAY = 1000;
    private final int CODE_IMAGE = 1001;

    public void playSetting(View view) {
        PlaySettingActivity.start(this, CODE_PLAY);
    }

    public void imageSetting(View view) {
        ImageSettingActivity.start(this, CODE_IMAGE);
    }

    public void messageSetting(View view) {
        // This screen, and the two below, opens only when UserUtils.isLogin(this) returns true.
        if (UserUtils.isLogin(this)) {
            MessageSettingActivity.start(this);
        }
    }

    public void shieldSetting(View view) {
        if (UserUtils.isLogin(this)) {
            ShieldSettingActivity.start(this);
        }
    }

    public void privacySetting(View view) {
        if (UserUtils.isLogin(this)) {
            SecrecyActivity.start(this);
        }
    }

    public void goPrivacy(View view) {
        JsCommonActivity.start(this, "http://h5.app.example/UserAgreement.html", "隐私政策", false);
    }

    public void goUserPact(View view) {
        UserPactActivity.start(mContext);
    }
}
