/*
 * Connects ShareWindow's five share buttons to its TextView fields and its click handler, and
 * later undoes that connection. The constructor finds each button by id in a source view, stores
 * it in the window's field, keeps its own reference, and sets a click listener that forwards to
 * onViewClicked. unbind clears the window's fields, removes the listeners and drops its
 * references, and it can run only once per binding.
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

public class ShareWindow_ViewBinding implements Unbinder {
  private ShareWindow target;

  private View qzoneView;

  private View qqView;

  private View wxView;

  private View wxFriendsView;

  private View wbView;

  @UiThread
  public ShareWindow_ViewBinding(ShareWindow target) {
    // Without an explicit source view, the window's decor view is searched, so the content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareWindow_ViewBinding(final ShareWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and the method in its
    // message; castView throws if the view found is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_share_qzone, "field 'tvShareQZone' and method 'onViewClicked'");
    target.tvShareQZone = Utils.castView(view, R.id.tv_share_qzone, "field 'tvShareQZone'", TextView.class);
    qzoneView = view;
    // DebouncingOnClickListener ignores a click that comes before the previous click's handling is
    // re-enabled, so a quick double tap starts only one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "field 'tvShareQq' and method 'onViewClicked'");
    target.tvShareQq = Utils.castView(view, R.id.tv_share_qq, "field 'tvShareQq'", TextView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wx, "field 'tvShareWx' and method 'onViewClicked'");
    target.tvShareWx = Utils.castView(view, R.id.tv_share_wx, "field 'tvShareWx'", TextView.class);
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wx_friends, "field 'tvShareWxFriends' and method 'onViewClicked'");
    target.tvShareWxFriends = Utils.castView(view, R.id.tv_share_wx_friends, "field 'tvShareWxFriends'", TextView.class);
    wxFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wb, "field 'tvShareWb' and method 'onViewClicked'");
    target.tvShareWb = Utils.castView(view, R.id.tv_share_wb, "field 'tvShareWb'", TextView.class);
    wbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareWindow target = this.target;
    // A second unbind fails here, before it can touch the views that were already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareQZone = null;
    target.tvShareQq = null;
    target.tvShareWx = null;
    target.tvShareWxFriends = null;
    target.tvShareWb = null;

    // Each listener is removed so the button no longer holds the window through the anonymous
    // listener.
    qzoneView.setOnClickListener(null);
    qzoneView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    wxFriendsView.setOnClickListener(null);
    wxFriendsView = null;
    wbView.setOnClickListener(null);
    wbView = null;
  }
}
