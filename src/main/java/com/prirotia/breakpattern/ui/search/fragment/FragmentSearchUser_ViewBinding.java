/*
 * Connects FragmentSearchUser's view fields to the views of its inflated layout and routes clicks
 * on the change text and icon to onViewClicked. unbind reverses this so the fragment stops
 * referencing the views. Lookups fail when a required id is missing from the layout.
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

public class FragmentSearchUser_ViewBinding implements Unbinder {
  private FragmentSearchUser target;

  /**
   * Kept so unbind can detach the click listener it set here.
   */
  private View tvChangeView;

  private View ivChangeView;

  @UiThread
  public FragmentSearchUser_ViewBinding(final FragmentSearchUser target, View source) {
    this.target = target;

    View view;
    target.rcView = Utils.findRequiredViewAsType(source, R.id.rc_view, "field 'rcView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change, "field 'ivChange' and method 'onViewClicked'");
    target.ivChange = Utils.castView(view, R.id.iv_change, "field 'ivChange'", ImageView.class);
    ivChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rcvInterested = Utils.findRequiredViewAsType(source, R.id.rcv_interested, "field 'rcvInterested'", RecyclerView.class);
    target.llInterested = Utils.findRequiredViewAsType(source, R.id.ll_interested, "field 'llInterested'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearchUser target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcView = null;
    target.tvChange = null;
    target.ivChange = null;
    target.rcvInterested = null;
    target.llInterested = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the fragment.
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
    ivChangeView.setOnClickListener(null);
    ivChangeView = null;
  }
}
