/*
 * ButterKnife binding for LabelSetActivity: the constructor finds every @BindView id in a source
 * view and assigns it to the activity's matching field, failing at once if a view is missing or
 * has the wrong type. unbind() clears those fields and the stored target, so a second call throws.
 */
package com.prirotia.breakpattern.ui.user.activity;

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

public class LabelSetActivity_ViewBinding implements Unbinder {
  private LabelSetActivity target;

  @UiThread
  public LabelSetActivity_ViewBinding(LabelSetActivity target) {
    // With no explicit source, views are looked up from the window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelSetActivity_ViewBinding(LabelSetActivity target, View source) {
    this.target = target;

    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.tvLabelNum = Utils.findRequiredViewAsType(source, R.id.tv_label_num, "field 'tvLabelNum'", TextView.class);
    target.hotRecyclerView = Utils.findRequiredViewAsType(source, R.id.hotRecyclerView, "field 'hotRecyclerView'", RecyclerView.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.myRecyclerView, "field 'myRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelSetActivity target = this.target;
    // The cleared target marks the binding as used, making repeated unbinding an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.tvTopRight = null;
    target.tvLabelNum = null;
    target.hotRecyclerView = null;
    target.myRecyclerView = null;
  }
}
