/*
 * Binds the topic search fragment's five view fields from an inflated layout by resource id.
 * Binding throws if a required view is missing or has another type. unbind clears those fields
 * along with the stored target, and a second call throws IllegalStateException.
 */
package com.prirotia.breakpattern.ui.search.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class FragmentSearchTopic_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what the next unbind checks.
   */
  private FragmentSearchTopic target;

  @UiThread
  public FragmentSearchTopic_ViewBinding(FragmentSearchTopic target, View source) {
    this.target = target;

    target.tvHotSearch = Utils.findRequiredViewAsType(source, R.id.tv_hot_search, "field 'tvHotSearch'", TextView.class);
    target.mRecyclerHot = Utils.findRequiredViewAsType(source, R.id.mRecyclerHot, "field 'mRecyclerHot'", RecyclerView.class);
    target.mRecyclerHistory = Utils.findRequiredViewAsType(source, R.id.mRecyclerHistory, "field 'mRecyclerHistory'", RecyclerView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.mSearchLayout, "field 'mSearchLayout'", LinearLayout.class);
    target.mResultView = Utils.findRequiredViewAsType(source, R.id.mResultView, "field 'mResultView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearchTopic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeated call stops at the null check above.
    this.target = null;

    target.tvHotSearch = null;
    target.mRecyclerHot = null;
    target.mRecyclerHistory = null;
    target.mSearchLayout = null;
    target.mResultView = null;
  }
}
