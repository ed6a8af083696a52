/*
 * Connects the four text buttons of ShareImageWindow to its fields, routes every click to its
 * onViewClicked, and undoes all of this in unbind. Each view is looked up by id, cast to TextView,
 * stored on the target and also kept in a private field so its listener can be removed later.
 * Clicks pass through DebouncingOnClickListener, which suppresses rapid repeat clicks.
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

public class ShareImageWindow_ViewBinding implements Unbinder {
  private ShareImageWindow target;

  private View qqClickTarget;
  private View wxClickTarget;
  private View saveClickTarget;
  private View cancelClickTarget;

  @UiThread
  public ShareImageWindow_ViewBinding(ShareImageWindow target) {
    // Uses the dialog's decor view as the search root, so the window must already have its content
    // set. ShareImageWindow calls ButterKnife.bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareImageWindow_ViewBinding(final ShareImageWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in the error message.
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "field 'tvShareQq' and method 'onViewClicked'");
    target.tvShareQq = Utils.castView(view, R.id.tv_share_qq, "field 'tvShareQq'", TextView.class);
    // Kept only so that unbind can clear this view's listener after the field on the target has
    // been nulled.
    qqClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wx, "field 'tvShareWx' and method 'onViewClicked'");
    target.tvShareWx = Utils.castView(view, R.id.tv_share_wx, "field 'tvShareWx'", TextView.class);
    wxClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_save, "field 'tvShareSave' and method 'onViewClicked'");
    target.tvShareSave = Utils.castView(view, R.id.tv_share_save, "field 'tvShareSave'", TextView.class);
    saveClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelClickTarget = view;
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
    ShareImageWindow target = this.target;
    // A second unbind throws, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareQq = null;
    target.tvShareWx = null;
    target.tvShareSave = null;
    target.tvCancel = null;

    // Removing the listeners drops the anonymous classes' reference to the target, so the window
    // is no longer reachable through these views.
    qqClickTarget.setOnClickListener(null);
    qqClickTarget = null;
    wxClickTarget.setOnClickListener(null);
    wxClickTarget = null;
    saveClickTarget.setOnClickListener(null);
    saveClickTarget = null;
    cancelClickTarget.setOnClickListener(null);
    cancelClickTarget = null;
  }
}
