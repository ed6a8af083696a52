/*
 * Wires the three views of ApplySuccessWindow from an inflated layout and clears them again. The
 * constructor looks up each id in source and stores the view in the window's fields. unbind nulls
 * its target reference before nulling those fields, so a second unbind throws instead of running
 * twice.
 */
package com.prirotia.breakpattern.window;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class ApplySuccessWindow_ViewBinding implements Unbinder {
  private ApplySuccessWindow target;

  @UiThread
  public ApplySuccessWindow_ViewBinding(ApplySuccessWindow target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplySuccessWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvInfo = null;
    target.btnOk = null;
  }
}
