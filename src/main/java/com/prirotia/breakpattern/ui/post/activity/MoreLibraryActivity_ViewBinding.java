/*
 * Binds MoreLibraryActivity's views for Butter Knife: the constructor looks up each id under a
 * root view and stores the result in the activity's package-visible fields, and unbind nulls those
 * fields again. Each bound field is set here and cleared in unbind.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class MoreLibraryActivity_ViewBinding implements Unbinder {
  private MoreLibraryActivity target;

  @UiThread
  public MoreLibraryActivity_ViewBinding(MoreLibraryActivity target) {
    // Without an explicit root, lookups start at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreLibraryActivity_ViewBinding(MoreLibraryActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw IllegalStateException, naming the field, when the id
    // is absent from the layout.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.leftRcView = Utils.findRequiredViewAsType(source, R.id.left_rc_view, "field 'leftRcView'", RecyclerView.class);
    // vPoint is declared as a plain View, so no type check is made.
    target.vPoint = Utils.findRequiredView(source, R.id.v_point, "field 'vPoint'");
    target.rightRcView = Utils.findRequiredViewAsType(source, R.id.right_rc_view, "field 'rightRcView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreLibraryActivity target = this.target;
    // The target is nulled first, so a second unbind call fails here instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.toolbarInfo = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.tvTopRight = null;
    target.leftRcView = null;
    target.vPoint = null;
    target.rightRcView = null;
  }
}
