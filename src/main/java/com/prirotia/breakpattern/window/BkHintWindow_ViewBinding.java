/*
 * Links BkHintWindow's view fields to the views in an inflated layout and later clears them. The
 * constructor finds each id under the source view, requiring that it exists and has the declared
 * class. unbind nulls the same six fields once and rejects a second call.
 */
package com.prirotia.breakpattern.window;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class BkHintWindow_ViewBinding implements Unbinder {
  private BkHintWindow target;

  @UiThread
  public BkHintWindow_ViewBinding(BkHintWindow target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has another class, so the
    // layout must contain all six ids with these types.
    target.lClose = Utils.findRequiredViewAsType(source, R.id.l_close, "field 'lClose'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", Button.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.lInfo = Utils.findRequiredViewAsType(source, R.id.l_info, "field 'lInfo'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BkHintWindow target = this.target;
    // target doubles as the bound flag. It is cleared before the fields are nulled, so a repeated
    // unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lClose = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.tvOk = null;
    target.tvOther = null;
    target.lInfo = null;
  }
}
