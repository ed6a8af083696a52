/*
 * Binds the registration screen's views into fields of a RegisterActivity and clears them again.
 * The constructor looks up each required view under a root view by id and assigns it to the
 * matching target field. unbind nulls the same fields so the activity no longer holds the views. A
 * binding can be unbound only once, because a second call throws. Both construction and unbinding
 * are marked for the UI thread.
 */
package com.prirotia.breakpattern.ui.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must exist somewhere in
    // the activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class. The quoted
    // string names the field for that error message. An early failure stops the constructor before
    // the later fields are set.
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvRetrieveTitle = Utils.findRequiredViewAsType(source, R.id.tv_retrieve_title, "field 'tvRetrieveTitle'", TextView.class);
    target.tv86 = Utils.findRequiredViewAsType(source, R.id.tv_86, "field 'tv86'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The divider lines are bound as plain View, so no type check is made for them.
    target.vLinePhone = Utils.findRequiredView(source, R.id.v_line_phone, "field 'vLinePhone'");
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.vLineCode = Utils.findRequiredView(source, R.id.v_line_code, "field 'vLineCode'");
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.ivPasswordDelete = Utils.findRequiredViewAsType(source, R.id.iv_password_delete, "field 'ivPasswordDelete'", ImageView.class);
    target.vLinePwd = Utils.findRequiredView(source, R.id.v_line_pwd, "field 'vLinePwd'");
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.ivNicknameDelete = Utils.findRequiredViewAsType(source, R.id.iv_nickname_delete, "field 'ivNicknameDelete'", ImageView.class);
    target.vLineNickname = Utils.findRequiredView(source, R.id.v_line_nickname, "field 'vLineNickname'");
    target.tvPactSwitch = Utils.findRequiredViewAsType(source, R.id.tv_pact_switch, "field 'tvPactSwitch'", TextView.class);
    target.tvPact = Utils.findRequiredViewAsType(source, R.id.tv_pact, "field 'tvPact'", TextView.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    target.btnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btnComplete'", Button.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be cleared before the fields, which makes any later
    // call hit the check below.
    RegisterActivity target = this.target;
    // A null target means unbind already ran. Calling it twice throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list must be added
    // to the other.
    target.ivTop = null;
    target.ivTopLeft = null;
    target.tvRetrieveTitle = null;
    target.tv86 = null;
    target.etPhone = null;
    target.vLinePhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.vLineCode = null;
    target.etPassword = null;
    target.ivPasswordDelete = null;
    target.vLinePwd = null;
    target.etNickname = null;
    target.ivNicknameDelete = null;
    target.vLineNickname = null;
    target.tvPactSwitch = null;
    target.tvPact = null;
    target.tvWarning = null;
    target.btnComplete = null;
    target.rootLayout = null;
  }
}
