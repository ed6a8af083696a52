/*
 * Fills ReviewActivity's view fields by looking up each id in a source view. Clicks on five text
 * views (recommend, un-recommend, pass, un-pass, no-deal) all go through debouncing listeners to
 * the target's single onViewClicked handler. Every lookup is required, so the constructor must run
 * after the activity's layout is in place, or the first missing id throws. unbind reverses the
 * work: it clears the target's fields and detaches the five listeners, and it may run only once.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the target's fields. Setting it to null also marks the bindings as
   * already cleared.
   */
  private ReviewActivity target;

  /**
   * These five fields hold the clickable views so unbind can still remove their listeners after
   * the target's own fields have been nulled.
   */
  private View tvRecommendView;

  private View tvUnRecommendView;

  private View tvPassView;

  private View tvUnPassView;

  private View tvNoDealView;

  @UiThread
  public ReviewActivity_ViewBinding(ReviewActivity target) {
    // Searches the whole window through the decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    target.tvUserFlag = Utils.findRequiredViewAsType(source, R.id.tv_user_flag, "field 'tvUserFlag'", TextView.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    // The view is found as a plain View and then cast. The description names both the field and
    // the click method, and it appears in the exception if the view is missing or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend' and method 'onViewClicked'");
    target.tvRecommend = Utils.castView(view, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    tvRecommendView = view;
    // The debouncing listener suppresses repeated clicks in quick succession. It forwards the
    // clicked view, so onViewClicked can tell the five views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_un_recommend, "field 'tvUnRecommend' and method 'onViewClicked'");
    target.tvUnRecommend = Utils.castView(view, R.id.tv_un_recommend, "field 'tvUnRecommend'", TextView.class);
    tvUnRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pass, "field 'tvPass' and method 'onViewClicked'");
    target.tvPass = Utils.castView(view, R.id.tv_pass, "field 'tvPass'", TextView.class);
    tvPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_un_pass, "field 'tvUnPass' and method 'onViewClicked'");
    target.tvUnPass = Utils.castView(view, R.id.tv_un_pass, "field 'tvUnPass'", TextView.class);
    tvUnPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These views only get fields and no listener, so unbind has nothing extra to detach for them.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.rcNav = Utils.findRequiredViewAsType(source, R.id.rc_nav, "field 'rcNav'", ExpandableListView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.ivTopSearch = Utils.findRequiredViewAsType(source, R.id.iv_top_search, "field 'ivTopSearch'", ImageView.class);
    // The fifth click target. Each lookup is independent, so its place after the drawer fields
    // does not matter.
    view = Utils.findRequiredView(source, R.id.tv_no_deal, "field 'tvNoDeal' and method 'onViewClicked'");
    target.tvNoDeal = Utils.castView(view, R.id.tv_no_deal, "field 'tvNoDeal'", TextView.class);
    tvNoDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing. The target is nulled before its
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserFlag = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.tvTopRight = null;
    target.tvRecommend = null;
    target.tvUnRecommend = null;
    target.tvPass = null;
    target.tvUnPass = null;
    target.mViewPager = null;
    target.tvReset = null;
    target.tvOk = null;
    target.rcNav = null;
    target.drawerLayout = null;
    target.ivTopSearch = null;
    target.tvNoDeal = null;
    target.tvCancel = null;

    // Each anonymous listener captured the target activity. Removing the listeners stops the views
    // from keeping the activity reachable after unbind.
    tvRecommendView.setOnClickListener(null);
    tvRecommendView = null;
    tvUnRecommendView.setOnClickListener(null);
    tvUnRecommendView = null;
    tvPassView.setOnClickListener(null);
    tvPassView = null;
    tvUnPassView.setOnClickListener(null);
    tvUnPassView = null;
    tvNoDealView.setOnClickListener(null);
    tvNoDealView = null;
  }
}
