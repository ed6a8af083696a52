/*
 * Debug screen for picking which backend the app uses and for turning a debug-mode flag on or off.
 * It shows the two server addresses and puts a check mark by the one that matches the stored API
 * prefix. goDevelop and goTest take a View, which is the signature layout click handlers use. Each
 * saves an API prefix and an H5 prefix, finishes every activity that ActivityCollector tracks,
 * then kills the process so the next launch starts with the new prefixes. goReview opens the
 * review screen only for a logged-in user.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.app.Activity;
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
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.UserUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class DebugActivity extends BkBaseActivity {
  @BindView(R.id.common_toolbar) RelativeLayout commonToolbar;
  @BindView(R.id.toolbar_info) RelativeLayout toolbarInfo;
  @BindView(R.id.iv_top_left) ImageView ivTopLeft;
  @BindView(R.id.tv_top_left) TextView tvTopLeft;
  @BindView(R.id.tv_top_center) TextView tvTopCenter;
  @BindView(R.id.iv_top_right) ImageView ivTopRight;
  @BindView(R.id.tv_top_right) TextView tvTopRight;
  @BindView(R.id.tv_url_1) TextView tvUrl1;
  @BindView(R.id.tv_url_2) TextView tvUrl2;
  @BindView(R.id.switch_open) SwitchButton switchOpen;
  @BindView(R.id.iv_right_1) ImageView ivRight1;
  @BindView(R.id.iv_right_2) ImageView ivRight2;

  public static void start(Activity context, int requestCode) {
    Intent starter = new Intent(context, DebugActivity.class);
    context.startActivityForResult(starter, requestCode);
  }

  /**
   * Lays out the status bar against this screen's toolbar views.
   */
  @Override protected void onStatusBarColor() {
    StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, null);
  }

  @Override protected void initView() {
    tvUrl1.setText("https://api.app.example/");
    tvUrl2.setText("http://203.0.113.10/");

    // Marks whichever address matches the stored prefix when the screen opens.
    updateStateByUrl(UserUtils.getPrefix());
  }

  public void updateStateByUrl(String url) {
    // Calling equals on the literal also copes with a null url. Any value other than an exact
    // match to the first address, null included, marks the second one.
    if ("https://api.app.example/".equals(url)) {
      ivRight1.setVisibility(View.VISIBLE);
      // INVISIBLE rather than GONE keeps the unchecked mark's space, so the rows don't shift.
      ivRight2.setVisibility(View.INVISIBLE);
    } else {
      ivRight1.setVisibility(View.INVISIBLE);
      ivRight2.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void initVariables(@Nullable Bundle savedInstanceState) {

  }

  @Override protected void initListener() {
    ivTopLeft.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });
    switchOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The flag is saved on every toggle. RESULT_OK tells the caller that something changed;
        // the caller only sees it when this screen closes.
        UserUtils.saveDebugModel(isChecked);
        setResult(RESULT_OK);
      }
    });
  }

  @Override protected int getLayout() {
    return R.layout.activity_debug;
  }

  @Override protected APresenter getPresenter() {
    return null;
  }

  public void goDevelop(View view) {
    // Both prefixes are saved before the process is killed below, so the next start reads them.
    UserUtils.savePrefix("https://api.app.example/");
    UserUtils.saveH5Prefix("https://h5.app.example/");
    //退出所有activity，并杀死进程
    List<Activity> activityList = ActivityCollector.getActivityList();
    if (activityList != null) {
      for (Activity activity : activityList) {
        activity.finish();
      }
    }
    // Killing the process drops all in-memory state, so nothing built with the old prefixes
    // carries over.
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  public void goTest(View view) {
    UserUtils.savePrefix("http://203.0.113.10/");
    UserUtils.saveH5Prefix("http://h5.test.example/");
    //退出所有activity，并杀死进程
    List<Activity> activityList = ActivityCollector.getActivityList();
    if (activityList != null) {
      for (Activity activity : activityList) {
        activity.finish();
      }
    }
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  public void goReview(View view) {
    // Uses the app's own UserUtils, written with its full name because the imported UserUtils
    // belongs to module_lib.
    if (com.prirotia.breakpattern.utils.UserUtils.isLogin(this)) {
      ReviewActivity.start(this);
    }
  }
}
