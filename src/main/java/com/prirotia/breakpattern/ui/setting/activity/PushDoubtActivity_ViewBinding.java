/*
 * Binds the five views of the push help page to its fields under a root view, checking each id and
 * type, and sets them back to null on unbind. The one-argument constructor searches the window's
 * decor view.
 */
package com.prirotia.breakpattern.ui.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class PushDoubtActivity_ViewBinding implements Unbinder {
  private PushDoubtActivity target;

  @UiThread
  public PushDoubtActivity_ViewBinding(PushDoubtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushDoubtActivity_ViewBinding(PushDoubtActivity target, View source) {
    this.target = target;

    // Any missing id or mismatched type fails here with an exception naming the field.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushDoubtActivity target = this.target;
    // Because target is nulled first, a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.toolbarInfo = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.tvContent = null;
  }
}
