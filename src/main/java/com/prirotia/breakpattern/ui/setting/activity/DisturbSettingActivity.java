/*
 * Do-not-disturb screen that edits the ignore-time part of a MessageSettingBean received as the
 * "dataBean" extra, using a switch and start and end hour pickers from 0 to 23. Save builds a
 * request from dataBean.copy() with the current switch and picker values and passes it to the
 * presenter. updateResult then either returns the bean it received to the caller with RESULT_OK
 * and finishes, or shows the message and keeps the screen open so the user can retry.
 */
package com.prirotia.breakpattern.ui.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.setting.IgnoreTimeBean;
import com.prirotia.breakpattern.entity.setting.MessageSettingBean;
import com.prirotia.breakpattern.ui.setting.presenter.DisturbContract;
import com.prirotia.breakpattern.ui.setting.presenter.DisturbPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.utils.ToastUtils;

/**
 * 免打扰时段设置：开关和起止整点（起止相同为全天，结束早于开始为跨天）。
 * 保存成功后把新的设置以"dataBean"返回给调用页。
 */
public class DisturbSettingActivity extends BkBaseActivity<DisturbContract.DisturbPresenter>
        implements DisturbContract.DisturbView, View.OnClickListener {
    /**
     * After initVariables this is never null and always has a non-null IgnoreTimeBean.
     */
    private MessageSettingBean dataBean;
    private Switch switchDisturb;
    private NumberPicker npStart, npEnd;

    public static void start(Activity activity, MessageSettingBean dataBean, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DisturbSettingActivity.class).putExtra("dataBean", dataBean), requestCode);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_disturb_setting;
    }

    @Override
    protected DisturbContract.DisturbPresenter getPresenter() {
        return new DisturbPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        dataBean = getIntent().getParcelableExtra("dataBean");
        // Defaults let initView call getIgnoreTime() without null checks when no extra was passed.
        if (dataBean == null) {
            dataBean = new MessageSettingBean();
        }
        if (dataBean.getIgnoreTime() == null) {
            dataBean.setIgnoreTime(new IgnoreTimeBean());
        }
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, findViewById(R.id.common_toolbar), findViewById(R.id.toolbar_info), null, null);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_top_center)).setText("免打扰");
        ((TextView) findViewById(R.id.tv_top_right)).setText("保存");
        // Assigned here and used by initListener, so initView has to run before initListener.
        switchDisturb = findViewById(R.id.switch_disturb);
        npStart = hourPicker(R.id.np_start, dataBean.getIgnoreTime().getStart());
        npEnd = hourPicker(R.id.np_end, dataBean.getIgnoreTime().getEnd());
        switchDisturb.setChecked(dataBean.getIgnoreTime().isEnable());
        // Sets the pickers' enabled state directly, because the switch listener is not attached
        // yet when setChecked runs.
        updateEnable(switchDisturb.isChecked());
    }

    private NumberPicker hourPicker(int id, int hour) {
        NumberPicker picker = findViewById(id);
        // Range of whole hours, so getValue returns the hour itself.
        picker.setMinValue(0);
        picker.setMaxValue(23);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Changes only the display: 7 shows as 07:00 and 18 as 18:00.
                return (value < 10 ? "0" : "") + value + ":00";
            }
        });
        picker.setValue(hour);
        return picker;
    }

    /**
     * Disabling only blocks editing; onClick still saves the picker values, so turning the switch
     * off keeps the chosen hours.
     */
    private void updateEnable(boolean enable) {
        npStart.setEnabled(enable);
        npEnd.setEnabled(enable);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_top_left).setOnClickListener(this);
        findViewById(R.id.tv_top_right).setOnClickListener(this);
        switchDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateEnable(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The save button is the only other view registered to this listener.
        if (v.getId() == R.id.iv_top_left) {
            onBackPressed();
            return;
        }
        // The request is built on copy(); dataBean itself is only reassigned in updateResult on
        // success.
        MessageSettingBean bean = dataBean.copy();
        bean.getIgnoreTime().setEnable(switchDisturb.isChecked());
        bean.getIgnoreTime().setStart(npStart.getValue());
        bean.getIgnoreTime().setEnd(npEnd.getValue());
        // The loading indicator stays up until updateResult closes it, on both success and
        // failure.
        showLoading();
        mPresenter.updateDisturb(bean);
    }

    @Override
    public void updateResult(boolean isSucess, MessageSettingBean data, String msg) {
        closeLoading();
        if (isSucess) {
            dataBean = data;
            // The caller reads the saved setting from the "dataBean" extra, under the request code
            // it passed to start.
            setResult(RESULT_OK, new Intent().putExtra("dataBean", data));
            finish();
        } else {
            // On failure the screen stays open with the user's edits still in the controls.
            ToastUtils.showShortToastSafe(msg);
        }
    }
}
