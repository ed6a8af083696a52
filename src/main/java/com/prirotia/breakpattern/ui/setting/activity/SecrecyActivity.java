/*
 * Shows and edits two privacy settings: a Dyn state (1 or 2) and a Letter state (1, 2 or 3). Each
 * state is shown by which check image is visible. On start it paints the states saved in
 * SettingUtils, then asks the presenter for the server values. showDynByHttp and showLetterByHttp
 * store a successful result locally and repaint, or show a toast and fall back to the saved value.
 * A tap repaints at once and then sends the new state through the presenter.
 */
package com.prirotia.breakpattern.ui.setting.activity;

import android.content.Context;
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
import com.prirotia.breakpattern.ui.setting.presenter.SecrecyContract;
import com.prirotia.breakpattern.ui.setting.presenter.SecrecyPresenter;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.utils.ToastUtils;

public class SecrecyActivity extends BkBaseActivity<SecrecyContract.SecrecyPresenter> implements SecrecyContract.SecrecyView {
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_dyn_show)
    ImageView ivDynShow;
    @BindView(R.id.iv_dyn_hide)
    ImageView ivDynHide;
    @BindView(R.id.iv_msg_all)
    ImageView ivMsgAll;
    @BindView(R.id.iv_msg_my_at)
    ImageView ivMsgMyAt;
    @BindView(R.id.iv_msg_at_my)
    ImageView ivMsgAtMy;

    /**
     * Opens this screen with a plain intent and no extras, so everything shown comes from
     * SettingUtils and the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SecrecyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, null);
    }

    @Override
    protected SecrecyContract.SecrecyPresenter getPresenter() {
        // Passes this activity both as the context and as the view that receives showDynByHttp and
        // showLetterByHttp.
        return new SecrecyPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_secrecy;
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("隐私设置");

        // Paints the cached states first, so the screen is filled before the network answers; the
        // two http calls below may then overwrite them.
        updateDynView(SettingUtils.getDynState());
        updateLetterView(SettingUtils.getLetterState());

        mPresenter.getDynByHttp();
        mPresenter.getLetterByHttp();
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Exactly one of the two images is visible. State 1 shows ivDynShow; any other value, such as
     * 2 or an unexpected 0, shows ivDynHide. INVISIBLE rather than GONE keeps the layout from
     * shifting.
     */
    public void updateDynView(int state) {
        if (state == 1) {
            ivDynShow.setVisibility(View.VISIBLE);
            ivDynHide.setVisibility(View.INVISIBLE);
        } else {
            ivDynShow.setVisibility(View.INVISIBLE);
            ivDynHide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exactly one of the three images is visible: 1 selects ivMsgAll, 2 selects ivMsgMyAt, and
     * every other value falls through to ivMsgAtMy.
     */
    public void updateLetterView(int state) {
        if (state == 1) {
            ivMsgAll.setVisibility(View.VISIBLE);
            ivMsgMyAt.setVisibility(View.INVISIBLE);
            ivMsgAtMy.setVisibility(View.INVISIBLE);
        } else if (state == 2) {
            ivMsgAll.setVisibility(View.INVISIBLE);
            ivMsgMyAt.setVisibility(View.VISIBLE);
            ivMsgAtMy.setVisibility(View.INVISIBLE);
        } else {
            ivMsgAll.setVisibility(View.INVISIBLE);
            ivMsgMyAt.setVisibility(View.INVISIBLE);
            ivMsgAtMy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDynByHttp(boolean isSuccess, int state, String msg) {
        // On success the server value becomes the new local copy. On failure the view is reset to
        // the stored value, so the screen matches what was last saved.
        if (isSuccess) {
            SettingUtils.saveDynState(state);
            updateDynView(state);
        } else {
            ToastUtils.showShortToastSafe(msg);
            updateDynView(SettingUtils.getDynState());
        }
    }

    @Override
    public void showLetterByHttp(boolean isSuccess, int state, String msg) {
        // Follows the same success and fallback pattern as showDynByHttp, for the three-way Letter
        // state.
        if (isSuccess) {
            SettingUtils.saveLetterState(state);
            updateLetterView(state);
        } else {
            ToastUtils.showShortToastSafe(msg);
            updateLetterView(SettingUtils.getLetterState());
        }
    }

    //动态显示
    public void dynShow(View view) {
        // The image changes before the presenter call, so the tap gets instant feedback whatever
        // the request later returns.
        updateDynView(1);
        mPresenter.updateDyn(1);
    }

    //动态隐藏
    public void dynHide(View view) {
        updateDynView(2);
        mPresenter.updateDyn(2);
    }

    //私信设置：1所有人;
    public void letterAll(View view) {
        updateLetterView(1);
        mPresenter.updateLetter(1);
    }

    //私信设置：2我关注的人
    public void letterMyAt(View view) {
        updateLetterView(2);
        mPresenter.updateLetter(2);
    }

    /**
     * Value 3 reaches the else branch of updateLetterView, which shows ivMsgAtMy.
     */
    public void letterAtMy(View view) {
        updateLetterView(3);
        mPresenter.updateLetter(3);
    }
}
