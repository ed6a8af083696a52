/*
 * Image viewing mode screen where three radio buttons map by array position to modes 0, 1 and 2,
 * stored through SettingUtils. The stored mode is checked before the change listener is attached,
 * so opening the screen saves nothing. Each later selection saves its mode at once and sets
 * RESULT_OK.
 */
package com.prirotia.breakpattern.ui.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.base.persenter.APresenter;

/**
 * 图片浏览设置：0 自适应、1 高清、2 普通。选中即保存，返回时调用方收到RESULT_OK。
 */
public class ImageSettingActivity extends BkBaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The index in this array is the saved mode value; reordering it changes which button means
     * which mode.
     */
    private static final int[] MODE_IDS = {R.id.rb_image_auto, R.id.rb_image_high, R.id.rb_image_normal};

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImageSettingActivity.class), requestCode);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_image_setting;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, findViewById(R.id.common_toolbar), findViewById(R.id.toolbar_info), null, null);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_top_center)).setText("图片浏览设置");
        RadioGroup group = findViewById(R.id.rg_image_mode);
        // Clamps out-of-range stored values: 5 selects the last button and -1 the first.
        group.check(MODE_IDS[Math.max(0, Math.min(2, SettingUtils.getImageMode()))]);
        // Attached after check so the initial selection does not trigger a save.
        group.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Linear search for the checked id; an id not in the array, such as -1 after clearing,
        // saves nothing.
        for (int mode = 0; mode < MODE_IDS.length; mode++) {
            if (MODE_IDS[mode] == checkedId) {
                SettingUtils.saveImageMode(mode);
                // Stays OK even if the user picks another mode or goes back afterwards.
                setResult(RESULT_OK);
            }
        }
    }
}
