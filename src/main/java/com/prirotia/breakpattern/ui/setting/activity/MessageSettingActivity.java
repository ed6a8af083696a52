/*
 * Shows the user's notification settings as five switches plus a do-not-disturb summary, and sends
 * each switch change to the presenter. initView asks the presenter for the saved setting, and
 * showMessageSetting stores it in dataBean and draws it. A switch change copies the last drawn
 * setting, flips one flag, sends it through updateSetting and redraws at once. updateSettingResult
 * then either keeps the returned copy in dataBean or redraws dataBean to undo the change. The
 * do-not-disturb screen is opened with dataBean, and the setting it returns replaces both the
 * saved and the shown values.
 */
package com.prirotia.breakpattern.ui.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.setting.IgnoreTimeBean;
import com.prirotia.breakpattern.entity.setting.MessageSettingBean;
import com.prirotia.breakpattern.ui.setting.presenter.MessagePresenter;
import com.prirotia.breakpattern.ui.setting.presenter.MessageSettingContract;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.utils.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 消息设置页
 */
public class MessageSettingActivity extends BkBaseActivity<MessageSettingContract.MessagePresenter> implements MessageSettingContract.MessageView, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_doubt)
    ImageView ivDoubt;
    @BindView(R.id.switch_push)
    SwitchButton switchPush;
    @BindView(R.id.switch_comment)
    SwitchButton switchComment;
    @BindView(R.id.switch_private_msg)
    SwitchButton switchPrivateMsg;
    @BindView(R.id.switch_private_msg_un)
    SwitchButton switchPrivateMsgUn;
    @BindView(R.id.switch_new_fans)
    SwitchButton switchNewFans;
    @BindView(R.id.iv_right_disturb)
    ImageView ivRightDisturb;
    @BindView(R.id.tv_disturb)
    TextView tvDisturb;
    /**
     * Last setting confirmed by the presenter or returned from the do-not-disturb screen. It is
     * null until the first load succeeds, and while it is null switch changes are ignored and the
     * do-not-disturb screen won't open.
     */
    MessageSettingBean dataBean;
    /**
     * Setting last drawn by updateViewByData, including changes still waiting for the presenter.
     */
    private MessageSettingBean shownBean;

    /**
     * Opens this screen from any Context without expecting a result back.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this,commonToolbar,toolbarInfo,null,null);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected MessageSettingContract.MessagePresenter getPresenter() {
        return new MessagePresenter(this, this);
    }
    @Override
    protected void initView() {
        tvTopCenter.setText("消息设置");
        //获取当前保存设置
        mPresenter.getMessageSetting();
    }

    /**
     * Wires the back arrow and points all five switches at this activity's onCheckedChanged, which
     * tells them apart by view id.
     */
    @Override
    protected void initListener() {
        //返回
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //开关
        switchPush.setOnCheckedChangeListener(this);
        switchComment.setOnCheckedChangeListener(this);
        switchPrivateMsg.setOnCheckedChangeListener(this);
        switchPrivateMsgUn.setOnCheckedChangeListener(this);
        switchNewFans.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_setting_message;
    }

    /**
     * 展示设置消息
     */
    @Override
    public void showMessageSetting(boolean ok, MessageSettingBean setting, String message) {
        // On failure the presenter's message is shown as a toast and dataBean is left as it was,
        // so after a failed first load the switches stay inert.
        if (ok) {
            dataBean=setting;
            updateViewByData(setting);
        } else {
            ToastUtils.showLongToastSafe(message);
        }
    }

    /**
     * 更新设置结果
     */
    @Override
    public void updateSettingResult(boolean ok, MessageSettingBean beanResdult, String message) {

        // On success the returned setting becomes the new baseline for later rollbacks. On failure
        // the switches are redrawn from the previous baseline, undoing the redraw done in
        // onCheckedChanged.
        if (ok) {
            dataBean=beanResdult;
        } else {//还原
            updateViewByData(dataBean);
            ToastUtils.showLongToastSafe(message);
        }
    }

    /**
     * 根据数据更新View
     */
    public void updateViewByData(MessageSettingBean bean) {
        // Recording the drawn setting lets the next switch change start from it, so two quick
        // changes both survive before the presenter answers either one.
        shownBean = bean;
        //推送
        switchPush.setChecked(bean.isEnable());
        //评论
        switchComment.setChecked(bean.isComment());
        //我关注的
        switchPrivateMsg.setChecked(bean.isUserMessage());
        //未关注的
        switchPrivateMsgUn.setChecked(bean.isUserMessageWithoutConcern());
        //新粉丝
        switchNewFans.setChecked(bean.isNewFans());
        //免打扰
        if (bean.getIgnoreTime() != null) {
            IgnoreTimeBean ignoreTime = bean.getIgnoreTime();
            // Reached only when getIgnoreTime is non-null; with none, tvDisturb keeps its previous
            // text. A disabled ignore time reads 关闭. An enabled one reads 全天 when start equals
            // end, and a daily range otherwise.
            if (!ignoreTime.isEnable()) {
                tvDisturb.setText("关闭");
            } else {
                StringBuilder timeBuilder = new StringBuilder();
                // Hours are whole numbers padded to two digits, and an end before the start marks
                // the next day. For example, start 22 and end 7 give 每日22:00-次日07:00, while start
                // 9 and end 18 give 每日09:00-18:00.
                if (ignoreTime.getEnd() == ignoreTime.getStart()) {
                    timeBuilder.append("全天");
                } else {
                    timeBuilder.append("每日");
                    timeBuilder.append(ignoreTime.getStart() < 10 ? ("0" + ignoreTime.getStart()) : ignoreTime.getStart());
                    timeBuilder.append(":00-");
                    timeBuilder.append(ignoreTime.getEnd() < ignoreTime.getStart() ? "次日" : "");
                    timeBuilder.append(ignoreTime.getEnd() < 10 ? ("0" + ignoreTime.getEnd()) : ignoreTime.getEnd());
                    timeBuilder.append(":00");
                }
                tvDisturb.setText(timeBuilder.toString());
            }
        }
    }

    //跳转了解更多
    public void goDoubt(View view) {
        // Opens the push help page; nothing comes back from it.
        PushDoubtActivity.start(this);
    }

    /**
     * 跳转免打扰设置页
     */
    public void goDisturb(View view) {
        // Until the first load fills dataBean, a toast says the settings are still being read
        // instead of opening the screen.
        if (dataBean == null) {
            ToastUtils.showLongToastSafe("正在读取您的设置");
        } else {
            // The current setting goes along with request code 100, and the edited setting comes
            // back through onActivityResult.
            DisturbSettingActivity.start(this, dataBean, 100);
        }
    }

    /**
     * 免打扰设置 返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent carrying a non-null "dataBean" parcelable replaces the baseline and
        // the display, whatever the request or result code.
        if (data != null) {
            MessageSettingBean dataBeanResult = data.getParcelableExtra("dataBean");
            if (dataBeanResult != null) {
                this.dataBean = dataBeanResult;
                updateViewByData(this.dataBean);
            }
        }
    }

    /**
     * 通知开关变化
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //设置尚未读取完成
        if (dataBean == null) {
            return;
        }
        // The change goes on a copy of the last shown setting, not on dataBean, which
        // updateSettingResult uses to roll back on failure.
        MessageSettingBean resdultBean = (shownBean != null ? shownBean : dataBean).copy();
        // Each branch sets one flag on the copy, sends it to the presenter and draws it at once,
        // and the answer arrives later in updateSettingResult. Ids other than the five switches do
        // nothing.
        switch (buttonView.getId()) {
            case R.id.switch_push:
                resdultBean.setEnable(isChecked);
                mPresenter.updateSetting(resdultBean);
                updateViewByData(resdultBean);
                break;
            case R.id.switch_comment:
                resdultBean.setComment(isChecked);
                mPresenter.updateSetting(resdultBean);
                updateViewByData(resdultBean);
                break;
            case R.id.switch_private_msg:
                resdultBean.setUserMessage(isChecked);
                mPresenter.updateSetting(resdultBean);
                updateViewByData(resdultBean);
                break;
            case R.id.switch_private_msg_un:
                resdultBean.setUserMessageWithoutConcern(isChecked);
                mPresenter.updateSetting(resdultBean);
                updateViewByData(resdultBean);
                break;
            case R.id.switch_new_fans:
                resdultBean.setNewFans(isChecked);
                mPresenter.updateSetting(resdultBean);
                updateViewByData(resdultBean);
                break;
        }
    }
}
