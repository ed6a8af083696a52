/*
 * Binds the user agreement screen's four views into fields of a UserPactActivity and releases them
 * on unbind. It works like the register screen binding: required lookups under the window's decor
 * view, nulling on unbind, and an exception on a second unbind.
 */
package com.prirotia.breakpattern.ui.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class UserPactActivity_ViewBinding implements Unbinder {
  private UserPactActivity target;

  @UiThread
  public UserPactActivity_ViewBinding(UserPactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPactActivity_ViewBinding(UserPactActivity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    // The field ivTopLeft is filled from the view with id iv_back, so here the field name and the
    // layout id differ.
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivTopLeft'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.mTextView, "field 'mTextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPactActivity target = this.target;
    // A null target means this binding was already unbound. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.ivTopLeft = null;
    target.mTextView = null;
    target.rootLayout = null;
  }
}
