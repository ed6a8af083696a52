/*
 * Butter Knife binding that assigns HtmlTestActivity's bkWebView from a view tree and clears it on
 * unbind. The single-argument constructor searches the window's decor view.
 */
package com.prirotia.breakpattern.ui.home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkWebView;

public class HtmlTestActivity_ViewBinding implements Unbinder {
  private HtmlTestActivity target;

  @UiThread
  public HtmlTestActivity_ViewBinding(HtmlTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HtmlTestActivity_ViewBinding(HtmlTestActivity target, View source) {
    this.target = target;

    target.bkWebView = Utils.findRequiredViewAsType(source, R.id.bkWebView, "field 'bkWebView'", BkWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlTestActivity target = this.target;
    // unbind() nulls both the stored target and the field, so a second call throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bkWebView = null;
  }
}
