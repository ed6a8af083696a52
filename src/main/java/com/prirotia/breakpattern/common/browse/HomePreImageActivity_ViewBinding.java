/*
 * Binds HomePreImageActivity's three annotated view fields to views found by id under the given
 * root, which defaults to the window's decor view, and nulls them on unbind.
 * findRequiredViewAsType throws if a view is missing or has another type, and a second unbind
 * throws IllegalStateException.
 */
package com.prirotia.breakpattern.common.browse;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class HomePreImageActivity_ViewBinding implements Unbinder {
  private HomePreImageActivity target;

  @UiThread
  public HomePreImageActivity_ViewBinding(HomePreImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePreImageActivity_ViewBinding(HomePreImageActivity target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", ConstraintLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", PhotoViewPager2.class);
    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePreImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.rlRoot = null;
    target.mViewPager = null;
    target.tvIndicator = null;
  }
}
