/*
 * Binds the fragment's list and refresh layout from the inflated view on construction, and clears
 * both fields again in unbind.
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

public class MyConcernUserFragment_ViewBinding implements Unbinder {
  private MyConcernUserFragment target;

  @UiThread
  public MyConcernUserFragment_ViewBinding(MyConcernUserFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is of another type.
    target.concernRcView = Utils.findRequiredViewAsType(source, R.id.concernRcView, "field 'concernRcView'", RecyclerView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.mRefreshView, "field 'mRefreshView'", PtrBkFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConcernUserFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after its view is destroyed.
    target.concernRcView = null;
    target.mRefreshView = null;
  }
}
