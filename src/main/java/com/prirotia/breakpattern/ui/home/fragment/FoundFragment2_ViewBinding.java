/*
 * Connects FoundFragment2's bound fields to views in its inflated layout and later releases them.
 * The constructor looks up each id in source and casts the view where a type is given; if a
 * required view is missing, it fails with an exception that names the field. unbind sets the same
 * fields to null and drops the target, so the fragment no longer holds those views.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.banner.Banner;
import com.prirotia.breakpattern.widget.system.ViewPager;
import com.prirotia.magicindicator.MagicIndicator;
import com.google.android.material.appbar.AppBarLayout;

public class FoundFragment2_ViewBinding implements Unbinder {
  private FoundFragment2 target;

  @UiThread
  public FoundFragment2_ViewBinding(FoundFragment2 target, View source) {
    this.target = target;

    // Fields declared as plain View, such as vTitleLine, use findRequiredView with no cast, while
    // typed fields use findRequiredViewAsType.
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.vTitleLine = Utils.findRequiredView(source, R.id.v_title_line, "field 'vTitleLine'");
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    target.flBanner = Utils.findRequiredViewAsType(source, R.id.fl_banner, "field 'flBanner'", FrameLayout.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvCreateTopic = Utils.findRequiredViewAsType(source, R.id.tv_create_topic, "field 'tvCreateTopic'", TextView.class);
    target.foundIndicator = Utils.findRequiredViewAsType(source, R.id.found_indicator, "field 'foundIndicator'", MagicIndicator.class);
    target.vTopLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'vTopLine'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundFragment2 target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call is stopped by the check above.
    this.target = null;

    target.tvSearch = null;
    target.vTitleLine = null;
    target.mBanner = null;
    target.flBanner = null;
    target.vLine = null;
    target.tvTitleName = null;
    target.tvCreateTopic = null;
    target.foundIndicator = null;
    target.vTopLine = null;
    target.appBarLayout = null;
    target.mViewPager = null;
    target.layoutContent = null;
  }
}
