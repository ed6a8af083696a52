/*
 * Fills the activity's four @BindView fields by view id, and findRequiredViewAsType fails when a
 * view is missing or has the wrong type. unbind nulls the same fields, and calling it a second
 * time throws.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkSearchView;

public class SelectTopicActivity_ViewBinding implements Unbinder {
  private SelectTopicActivity target;

  @UiThread
  public SelectTopicActivity_ViewBinding(SelectTopicActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTopicActivity_ViewBinding(SelectTopicActivity target, View source) {
    this.target = target;

    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", BkSearchView.class);
    target.mRcView = Utils.findRequiredViewAsType(source, R.id.m_rc_view, "field 'mRcView'", RecyclerView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTopicActivity target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopLeft = null;
    target.searchView = null;
    target.mRcView = null;
    target.tvCancel = null;
  }
}
