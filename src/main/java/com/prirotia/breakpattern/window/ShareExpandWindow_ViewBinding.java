/*
 * Connects seven text views of ShareExpandWindow to its fields and sends each one's clicks to
 * onViewClicked. The constructor looks each view up by id, casts it, and stores it in both the
 * target field and a private field here. It also sets a debouncing click listener on it. unbind
 * clears the target fields, then removes the listeners through the private references and drops
 * them. Those private references let unbind reach the views after the target's fields are nulled.
 */
package com.prirotia.breakpattern.window;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class ShareExpandWindow_ViewBinding implements Unbinder {
  private ShareExpandWindow target;

  /**
   * Kept only so unbind can remove the click listener; there is one such field per bound view.
   */
  private View viewShareQZone;

  private View viewShareQq;

  private View viewShareWx;

  private View viewShareWxFriends;

  private View viewShareWb;

  private View viewShareCollect;

  private View viewShareReport;

  @UiThread
  public ShareExpandWindow_ViewBinding(ShareExpandWindow target) {
    // Uses the window's decor view as the search root, so the window's layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareExpandWindow_ViewBinding(final ShareExpandWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the message names both the field and the
    // onViewClicked method that need the view.
    view = Utils.findRequiredView(source, R.id.tv_share_qzone, "field 'tvShareQZone' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView.
    target.tvShareQZone = Utils.castView(view, R.id.tv_share_qzone, "field 'tvShareQZone'", TextView.class);
    viewShareQZone = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The same handler serves all seven views and tells them apart by the clicked view it
        // receives.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "field 'tvShareQq' and method 'onViewClicked'");
    target.tvShareQq = Utils.castView(view, R.id.tv_share_qq, "field 'tvShareQq'", TextView.class);
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wx, "field 'tvShareWx' and method 'onViewClicked'");
    target.tvShareWx = Utils.castView(view, R.id.tv_share_wx, "field 'tvShareWx'", TextView.class);
    viewShareWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wx_friends, "field 'tvShareWxFriends' and method 'onViewClicked'");
    target.tvShareWxFriends = Utils.castView(view, R.id.tv_share_wx_friends, "field 'tvShareWxFriends'", TextView.class);
    viewShareWxFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wb, "field 'tvShareWb' and method 'onViewClicked'");
    target.tvShareWb = Utils.castView(view, R.id.tv_share_wb, "field 'tvShareWb'", TextView.class);
    viewShareWb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_collect, "field 'tvShareCollect' and method 'onViewClicked'");
    target.tvShareCollect = Utils.castView(view, R.id.tv_share_collect, "field 'tvShareCollect'", TextView.class);
    viewShareCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_report, "field 'tvShareReport' and method 'onViewClicked'");
    target.tvShareReport = Utils.castView(view, R.id.tv_share_report, "field 'tvShareReport'", TextView.class);
    viewShareReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareExpandWindow target = this.target;
    // Throws on a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareQZone = null;
    target.tvShareQq = null;
    target.tvShareWx = null;
    target.tvShareWxFriends = null;
    target.tvShareWb = null;
    target.tvShareCollect = null;
    target.tvShareReport = null;

    // Listeners are removed through the saved views because the target's fields were nulled above.
    // A view still referenced elsewhere then no longer calls into the window.
    viewShareQZone.setOnClickListener(null);
    viewShareQZone = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewShareWx.setOnClickListener(null);
    viewShareWx = null;
    viewShareWxFriends.setOnClickListener(null);
    viewShareWxFriends = null;
    viewShareWb.setOnClickListener(null);
    viewShareWb = null;
    viewShareCollect.setOnClickListener(null);
    viewShareCollect = null;
    viewShareReport.setOnClickListener(null);
    viewShareReport = null;
  }
}
