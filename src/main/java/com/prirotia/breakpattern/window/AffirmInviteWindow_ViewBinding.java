/*
 * Binds the view fields of an AffirmInviteWindow and later clears them, following the ButterKnife
 * binding pattern. The constructor looks up each id in the given source view and stores the
 * matching view in the target's fields. unbind first drops its reference to the target and then
 * nulls those same fields. The constructor must run before unbind, and unbind can succeed only
 * once.
 */
package com.prirotia.breakpattern.window;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.CircleImageView;

public class AffirmInviteWindow_ViewBinding implements Unbinder {
  /**
   * Holds the bound window until unbind. Null afterwards marks the bindings as already cleared.
   */
  private AffirmInviteWindow target;

  @UiThread
  public AffirmInviteWindow_ViewBinding(AffirmInviteWindow target, View source) {
    this.target = target;

    // Throws if the id is not found in source. The quoted field name only feeds the error message.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AffirmInviteWindow target = this.target;
    // A second unbind call ends here because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvQq = null;
    target.tvHint = null;
    target.tvOk = null;
  }
}
