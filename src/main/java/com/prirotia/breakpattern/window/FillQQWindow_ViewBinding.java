/*
 * Links FillQQWindow's view fields to the views in an inflated layout and clears them again. The
 * constructor finds each of the seven ids under the source view and requires it to exist. unbind
 * nulls those fields once and rejects a second call.
 */
package com.prirotia.breakpattern.window;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class FillQQWindow_ViewBinding implements Unbinder {
  private FillQQWindow target;

  @UiThread
  public FillQQWindow_ViewBinding(FillQQWindow target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvHintText = Utils.findRequiredViewAsType(source, R.id.tv_hint_text, "field 'tvHintText'", TextView.class);
    target.etQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
    // The two line views are looked up without a class check, since their fields are plain View.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillQQWindow target = this.target;
    // target serves as the bound flag, so clearing it first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvHintText = null;
    target.etQq = null;
    target.vLine = null;
    target.tvCancel = null;
    target.vLine2 = null;
    target.tvOk = null;
  }
}
