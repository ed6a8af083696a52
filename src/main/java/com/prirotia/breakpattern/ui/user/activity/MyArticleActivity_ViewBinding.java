/*
 * Connects MyArticleActivity's annotated view fields to the views in its layout, and clears them
 * again later. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any root it is given. Each lookup is required, so a missing id or a
 * wrong view type fails at bind time rather than later. unbind sets all six fields and the stored
 * target to null, so a second call throws IllegalStateException.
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
import com.prirotia.refresh.bk.PtrBkFrameLayout;

public class MyArticleActivity_ViewBinding implements Unbinder {
  private MyArticleActivity target;

  @UiThread
  public MyArticleActivity_ViewBinding(MyArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyArticleActivity_ViewBinding(MyArticleActivity target, View source) {
    this.target = target;

    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.mRefreshView, "field 'mRefreshView'", PtrBkFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyArticleActivity target = this.target;
    // A null target means unbind has already run, and this check makes a repeat call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.toolbarInfo = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.mRecyclerView = null;
    target.mRefreshView = null;
  }
}
