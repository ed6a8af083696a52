/*
 * Binds the two views of ShareExpandWindow2 by id and clears them on unbind.
 */
package com.prirotia.breakpattern.window;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class ShareExpandWindow2_ViewBinding implements Unbinder {
  private ShareExpandWindow2 target;

  @UiThread
  public ShareExpandWindow2_ViewBinding(ShareExpandWindow2 target) {
    // Without a source view, looks the views up under the window's decor view, so the window's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareExpandWindow2_ViewBinding(ShareExpandWindow2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, naming the
    // field in the message.
    target.rcShare = Utils.findRequiredViewAsType(source, R.id.rc_share, "field 'rcShare'", RecyclerView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareExpandWindow2 target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcShare = null;
    target.tvCancel = null;
  }
}
