/*
 * Binder that finds the required RecyclerView in the source view, assigns it to the fragment's
 * mRecyclerView, and clears that field again on unbind.
 */
package com.prirotia.breakpattern.ui.share.fragment.comment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class FragmentImageMedia_ViewBinding implements Unbinder {
  private FragmentImageMedia target;

  @UiThread
  public FragmentImageMedia_ViewBinding(FragmentImageMedia target, View source) {
    this.target = target;

    // Throws if no view has this id or it is not a RecyclerView; the field name goes into the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentImageMedia target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
