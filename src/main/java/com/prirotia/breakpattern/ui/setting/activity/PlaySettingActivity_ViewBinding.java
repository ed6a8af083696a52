/*
 * Binds the seven views the play setting screen uses to its fields, looking each id up under a
 * root view with a required type, and nulls them in unbind. The one-argument form searches the
 * activity window's decor view.
 */
package com.prirotia.breakpattern.ui.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class PlaySettingActivity_ViewBinding implements Unbinder {
  private PlaySettingActivity target;

  @UiThread
  public PlaySettingActivity_ViewBinding(PlaySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaySettingActivity_ViewBinding(PlaySettingActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an exception naming the field, so the layout
    // must contain all seven.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivRightAll = Utils.findRequiredViewAsType(source, R.id.iv_right_all, "field 'ivRightAll'", ImageView.class);
    target.ivRightWifi = Utils.findRequiredViewAsType(source, R.id.iv_right_wifi, "field 'ivRightWifi'", ImageView.class);
    target.ivRightNone = Utils.findRequiredViewAsType(source, R.id.iv_right_none, "field 'ivRightNone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaySettingActivity target = this.target;
    // Target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.toolbarInfo = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.ivRightAll = null;
    target.ivRightWifi = null;
    target.ivRightNone = null;
  }
}
