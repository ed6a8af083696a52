/*
 * Shows a fixed help page about push notifications. It sets the title, wires the back arrow and
 * uses the activity_push_doubt layout, with no presenter and no data passed in.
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
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.base.persenter.APresenter;

/**
 * 推送补充说明
 */
public class PushDoubtActivity extends BkBaseActivity {
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Plain start from any Context; nothing is returned to the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PushDoubtActivity.class);
        context.startActivity(intent);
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
        // No presenter is created for this page.
        return null;
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("推送补充说明");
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
        return R.layout.activity_push_doubt;
    }
}
