/*
 * Lets the user pick one of three auto-play modes, stored through SettingUtils as 0, 1 or 2.
 * initView reads the saved mode and shows the check icon of that row. Each of the three set
 * methods saves its mode, moves the icon and sets RESULT_OK. The screen has no presenter and does
 * all its work in the activity itself.
 */
package com.prirotia.breakpattern.ui.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.base.persenter.APresenter;

/**
 * 播放设置
 */
public class PlaySettingActivity extends BkBaseActivity {
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_right_all)
    ImageView ivRightAll;
    @BindView(R.id.iv_right_wifi)
    ImageView ivRightWifi;
    @BindView(R.id.iv_right_none)
    ImageView ivRightNone;

    /**
     * Started for a result so the caller learns through RESULT_OK that a mode was picked; the
     * request code is whatever the caller passes.
     */
    public static void start(Activity activity, int codeActivity) {
        Intent intent = new Intent(activity, PlaySettingActivity.class);
        activity.startActivityForResult(intent, codeActivity);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, null);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected APresenter getPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected void initView() {
        int playMode = SettingUtils.getPlayMode();
        tvTopCenter.setText("自动播放设置");
        updateViewByMode(playMode);
    }

    /**
     * 更新UI
     * 0: 全部播放, 1: 仅WiFi播放, 2: 不自动播放
     */
    public void updateViewByMode(int playMode) {
        // Exactly one icon is visible for 0, 1 or 2. Any other value leaves the icons as the
        // layout or the last call set them.
        switch (playMode) {
            case 0:
                ivRightAll.setVisibility(View.VISIBLE);
                ivRightWifi.setVisibility(View.INVISIBLE);
                ivRightNone.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ivRightAll.setVisibility(View.INVISIBLE);
                ivRightWifi.setVisibility(View.VISIBLE);
                ivRightNone.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ivRightAll.setVisibility(View.INVISIBLE);
                ivRightWifi.setVisibility(View.INVISIBLE);
                ivRightNone.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initListener() {
        //返回
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_play_setting;
    }

    /**
     * The mode is saved before the redraw. RESULT_OK is set even if the chosen mode was already
     * active, so the caller learns of a pick, not necessarily of a change.
     */
    public void setAllPlay(View view) {
        SettingUtils.savePlayMode(0);
        updateViewByMode(0);
        setResult(RESULT_OK);
    }

    public void setWifiPlay(View view) {
        SettingUtils.savePlayMode(1);
        updateViewByMode(1);
        setResult(RESULT_OK);
    }

    public void setNonePlay(View view) {
        SettingUtils.savePlayMode(2);
        updateViewByMode(2);
        setResult(RESULT_OK);
    }
}
