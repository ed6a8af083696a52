/*
 * Binds the fragment's list and its pull-to-refresh container to the views with matching ids in
 * the inflated layout, failing if either is missing or has the wrong type.
 */
package com.prirotia.breakpattern.ui.user.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.refresh.bk.PtrBkFrameLayout;

public class MyConcernTopicFragment_ViewBinding implements Unbinder {
  private MyConcernTopicFragment target;

  @UiThread
  public MyConcernTopicFragment_ViewBinding(MyConcernTopicFragment target, View source) {
    this.target = target;

    target.concernRcView = Utils.findRequiredViewAsType(source, R.id.concernRcView, "field 'concernRcView'", RecyclerView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.mRefreshView, "field 'mRefreshView'", PtrBkFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConcernTopicFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's view references once the bindings are released.
    target.concernRcView = null;
    target.mRefreshView = null;
  }
}
