/*
 * Binds the article search fragment's views from an inflated layout by resource id and sends taps
 * on the two change views to the fragment's onViewClicked. The constructor fills the fragment's
 * view fields and keeps the two clickable views, so that unbind can later detach their listeners.
 * unbind may run only once; after it, the fragment's bound fields are null.
 */
package com.prirotia.breakpattern.ui.search.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class FragmentSearchArticle_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null, and a second unbind detects that
   * null.
   */
  private FragmentSearchArticle target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View ivChangeView;

  private View tvChangeView;

  @UiThread
  public FragmentSearchArticle_ViewBinding(final FragmentSearchArticle target, View source) {
    this.target = target;

    target.rcArticle = Utils.findRequiredViewAsType(source, R.id.rc_article, "field 'rcArticle'", RecyclerView.class);
    View view;
    // If the view is missing, the lookup throws, and the description string names both the field
    // and the method in the error.
    view = Utils.findRequiredView(source, R.id.iv_change, "field 'ivChange' and method 'onViewClicked'");
    target.ivChange = Utils.castView(view, R.id.iv_change, "field 'ivChange'", ImageView.class);
    ivChangeView = view;
    // The debouncing listener drops a tap that comes too soon after one it has handled. Both
    // change views lead into the same onViewClicked callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rcHotArticle = Utils.findRequiredViewAsType(source, R.id.rc_hot_article, "field 'rcHotArticle'", RecyclerView.class);
    target.hotLayout = Utils.findRequiredViewAsType(source, R.id.hot_layout, "field 'hotLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearchArticle target = this.target;
    // A repeated unbind throws instead of running again on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcArticle = null;
    target.ivChange = null;
    target.tvChange = null;
    target.rcHotArticle = null;
    target.hotLayout = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that reference
    // the fragment.
    ivChangeView.setOnClickListener(null);
    ivChangeView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
  }
}
