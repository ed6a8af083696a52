/*
 * Fills the activity's @BindView fields by looking up each id in a given view tree, and clears
 * them again in unbind. The single-argument constructor uses the window's decor view, so it only
 * finds the views once the activity's layout has been set.
 */
package com.prirotia.breakpattern.ui.coin.activity;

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

/**
 * Holds the activity only between construction and unbind. unbind sets target to null, which marks
 * the bindings as cleared.
 */
public class BeginTaskActivity_ViewBinding implements Unbinder {
  private BeginTaskActivity target;

  @UiThread
  public BeginTaskActivity_ViewBinding(BeginTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeginTaskActivity_ViewBinding(BeginTaskActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted field name is used in that error message.
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeginTaskActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so any later call fails the check
    // above.
    this.target = null;

    target.ivTopLeft = null;
    target.tvTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.commonToolbar = null;
    target.mRecyclerView = null;
  }
}
