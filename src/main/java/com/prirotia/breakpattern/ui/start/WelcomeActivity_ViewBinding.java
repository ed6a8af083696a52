/*
 * Finds the ViewPager, RelativeLayout and ImageView with ids mViewPager, v_root and iv_go_in, by
 * default under the activity window's decor view, and stores them in WelcomeActivity's fields;
 * unbind sets all three back to null.
 */
package com.prirotia.breakpattern.ui.start;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or of another type, so the layout must hold all
    // three ids.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.vRoot = Utils.findRequiredViewAsType(source, R.id.v_root, "field 'vRoot'", RelativeLayout.class);
    target.ivGoIn = Utils.findRequiredViewAsType(source, R.id.iv_go_in, "field 'ivGoIn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.vRoot = null;
    target.ivGoIn = null;
  }
}
