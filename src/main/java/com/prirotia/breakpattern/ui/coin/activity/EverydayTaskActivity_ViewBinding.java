/*
 * Finds the toolbar and list views by ID under a root view and stores them in the activity's
 * fields. unbind clears the fields again. Each lookup is required, so a missing ID or a wrong view
 * type fails while binding.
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

public class EverydayTaskActivity_ViewBinding implements Unbinder {
  private EverydayTaskActivity target;

  @UiThread
  public EverydayTaskActivity_ViewBinding(EverydayTaskActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EverydayTaskActivity_ViewBinding(EverydayTaskActivity target, View source) {
    this.target = target;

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
    EverydayTaskActivity target = this.target;
    // Can only run once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivTopLeft = null;
    target.tvTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.commonToolbar = null;
    target.mRecyclerView = null;
  }
}
