/*
 * Gives UpdateDialogFragment3 its ButterKnife view binding. The constructor looks up each
 * annotated id in the inflated view and assigns it to the matching field, and unbind clears those
 * fields again.
 */
package com.prirotia.breakpattern.update;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class UpdateDialogFragment3_ViewBinding implements Unbinder {
  private UpdateDialogFragment3 target;

  @UiThread
  public UpdateDialogFragment3_ViewBinding(UpdateDialogFragment3 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, with the
    // field name quoted in the message.
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    target.tvVersionTitle = Utils.findRequiredViewAsType(source, R.id.tv_version_title, "field 'tvVersionTitle'", TextView.class);
    target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'tvVersionInfo'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'btnUpdate'", TextView.class);
    target.lContent = Utils.findRequiredViewAsType(source, R.id.l_content, "field 'lContent'", ConstraintLayout.class);
    target.lClose = Utils.findRequiredViewAsType(source, R.id.l_close, "field 'lClose'", FrameLayout.class);
    target.npb = Utils.findRequiredViewAsType(source, R.id.npb, "field 'npb'", NumberProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialogFragment3 target = this.target;
    // target is cleared before the fields, so a second unbind hits this check and throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionCode = null;
    target.tvVersionTitle = null;
    target.tvVersionInfo = null;
    target.btnCancel = null;
    target.btnUpdate = null;
    target.lContent = null;
    target.lClose = null;
    target.npb = null;
  }
}
