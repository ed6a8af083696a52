/*
 * Binds the three views HomeActivity2 marks with BindView from a root view, and clears them again
 * in unbind.
 */
package com.prirotia.breakpattern.ui.home.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.FragmentTabHost;

public class HomeActivity2_ViewBinding implements Unbinder {
  private HomeActivity2 target;

  @UiThread
  public HomeActivity2_ViewBinding(HomeActivity2 target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity2_ViewBinding(HomeActivity2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, naming the field in the
    // message.
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'tabContent'", FrameLayout.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity2 target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabContent = null;
    target.vLine = null;
    target.mTabHost = null;
  }
}
