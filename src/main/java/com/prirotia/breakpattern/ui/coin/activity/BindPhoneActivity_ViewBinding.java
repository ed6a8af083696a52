/*
 * Binds the views and click handlers that BindPhoneActivity declares with @BindView and @OnClick,
 * using the layout's view ids. The constructor looks up each view from a root view, stores it in
 * the activity's fields and attaches click listeners to the back icon, get-code button and
 * complete button. unbind undoes this: it nulls the activity's fields and removes the listeners.
 * Every listener forwards to onViewClicked, which tells the views apart by id.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; a null value marks the binding as already released.
   */
  private BindPhoneActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the activity
   * fields are nulled.
   */
  private View ivTopLeftView;
  private View btnGetCodeView;
  private View btnCompleteView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the window's decor view as the root, so every id must be in the activity's current
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description names the field and method so a
    // layout mismatch can be traced.
    view = Utils.findRequiredView(source, R.id.iv_top_left, "field 'ivTopLeft' and method 'onViewClicked'");
    target.ivTopLeft = Utils.castView(view, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    ivTopLeftView = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one is handled, which
    // stops a double tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.ivCgLogo = Utils.findRequiredViewAsType(source, R.id.iv_cg_logo, "field 'ivCgLogo'", ImageView.class);
    target.tvBindHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_hint, "field 'tvBindHint'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The divider lines are bound as plain View, so no cast is needed.
    target.vLinePhone = Utils.findRequiredView(source, R.id.v_line_phone, "field 'vLinePhone'");
    target.tvPhoneError = Utils.findRequiredViewAsType(source, R.id.tv_phone_error, "field 'tvPhoneError'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    btnGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vLinePwd = Utils.findRequiredView(source, R.id.v_line_pwd, "field 'vLinePwd'");
    target.tvPwdError = Utils.findRequiredViewAsType(source, R.id.tv_pwd_error, "field 'tvPwdError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind call fails here instead of trying to clear listeners on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopLeft = null;
    target.tvTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.commonToolbar = null;
    target.ivCgLogo = null;
    target.tvBindHint = null;
    target.etPhone = null;
    target.vLinePhone = null;
    target.tvPhoneError = null;
    target.etPwd = null;
    target.btnGetCode = null;
    target.vLinePwd = null;
    target.tvPwdError = null;
    target.btnComplete = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // classes.
    ivTopLeftView.setOnClickListener(null);
    ivTopLeftView = null;
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
