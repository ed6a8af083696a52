/*
 * Assigns each of the activity's bound view fields by looking up its id under a root view with a
 * required type, and clears them all again in unbind. The one-argument constructor uses the
 * activity window's decor view as the root, so the layout must already be set on the activity.
 * After unbind the instance holds no target.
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
import com.kyleduo.switchbutton.SwitchButton;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  @UiThread
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so a layout lacking any of these twelve views stops the binding here.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivDoubt = Utils.findRequiredViewAsType(source, R.id.iv_doubt, "field 'ivDoubt'", ImageView.class);
    target.switchPush = Utils.findRequiredViewAsType(source, R.id.switch_push, "field 'switchPush'", SwitchButton.class);
    target.switchComment = Utils.findRequiredViewAsType(source, R.id.switch_comment, "field 'switchComment'", SwitchButton.class);
    target.switchPrivateMsg = Utils.findRequiredViewAsType(source, R.id.switch_private_msg, "field 'switchPrivateMsg'", SwitchButton.class);
    target.switchPrivateMsgUn = Utils.findRequiredViewAsType(source, R.id.switch_private_msg_un, "field 'switchPrivateMsgUn'", SwitchButton.class);
    target.switchNewFans = Utils.findRequiredViewAsType(source, R.id.switch_new_fans, "field 'switchNewFans'", SwitchButton.class);
    target.ivRightDisturb = Utils.findRequiredViewAsType(source, R.id.iv_right_disturb, "field 'ivRightDisturb'", ImageView.class);
    target.tvDisturb = Utils.findRequiredViewAsType(source, R.id.tv_disturb, "field 'tvDisturb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSettingActivity target = this.target;
    // Clearing target first turns a repeated unbind into an IllegalStateException rather than a
    // silent second pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so code that touches them
    // after unbind finds null.
    target.commonToolbar = null;
    target.toolbarInfo = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.ivDoubt = null;
    target.switchPush = null;
    target.switchComment = null;
    target.switchPrivateMsg = null;
    target.switchPrivateMsgUn = null;
    target.switchNewFans = null;
    target.ivRightDisturb = null;
    target.tvDisturb = null;
  }
}
