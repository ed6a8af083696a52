/*
 * Connects UserHeadActivity's rootLayout, ivUserHead and tvChangeHead fields to the views with
 * matching IDs, and nulls them again in unbind(). rootLayout is taken as a plain View, while the
 * other two are cast to PhotoView and TextView. A second unbind() throws because the first call
 * clears target.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.renrafen.selector.photoview.PhotoView;

public class UserHeadActivity_ViewBinding implements Unbinder {
  private UserHeadActivity target;

  @UiThread
  public UserHeadActivity_ViewBinding(UserHeadActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHeadActivity_ViewBinding(UserHeadActivity target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", PhotoView.class);
    target.tvChangeHead = Utils.findRequiredViewAsType(source, R.id.tv_change_head, "field 'tvChangeHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHeadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.ivUserHead = null;
    target.tvChangeHead = null;
  }
}
