/*
 * Binds SearchActivity's annotated view fields to views in a layout and clears them again. Each
 * field is looked up by its resource id and cast to its declared type; the description string
 * names the field in the error raised if a view is missing or of the wrong type.
 */
package com.prirotia.breakpattern.ui.search.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkSearchView;
import com.prirotia.magicindicator.MagicIndicator;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set.
   */
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", BkSearchView.class);
    target.searchIndicator = Utils.findRequiredViewAsType(source, R.id.search_indicator, "field 'searchIndicator'", MagicIndicator.class);
    target.searchViewpager = Utils.findRequiredViewAsType(source, R.id.search_viewpager, "field 'searchViewpager'", ViewPager.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.rcHistory = Utils.findRequiredViewAsType(source, R.id.rc_history, "field 'rcHistory'", RecyclerView.class);
    target.tvDeleteAll = Utils.findRequiredViewAsType(source, R.id.tv_delete_all, "field 'tvDeleteAll'", TextView.class);
    target.groupHistory = Utils.findRequiredViewAsType(source, R.id.group_history, "field 'groupHistory'", Group.class);
  }

  /**
   * Clears target first, so a second unbind call fails with IllegalStateException instead of
   * running twice; afterwards every bound field on the activity is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopLeft = null;
    target.searchView = null;
    target.searchIndicator = null;
    target.searchViewpager = null;
    target.tvCancel = null;
    target.rcHistory = null;
    target.tvDeleteAll = null;
    target.groupHistory = null;
  }
}
