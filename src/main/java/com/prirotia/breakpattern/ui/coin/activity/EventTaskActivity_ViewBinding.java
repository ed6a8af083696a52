/*
 * Binds EventTaskActivity's three annotated fields (back icon, title and list) by id under a root
 * view, by default the window's decor view, and nulls them on unbind. Calling unbind a second time
 * throws.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class EventTaskActivity_ViewBinding implements Unbinder {
  private EventTaskActivity target;

  @UiThread
  public EventTaskActivity_ViewBinding(EventTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventTaskActivity_ViewBinding(EventTaskActivity target, View source) {
    this.target = target;

    // Each view is required: a missing id or a wrong view type throws an exception naming the
    // field.
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventTaskActivity target = this.target;
    // A non-null target is the only sign that the bindings are still live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.mRecyclerView = null;
  }
}
