/*
 * Copies the fragment's refresh layout and topic list out of the inflated view into its fields,
 * failing if either id is absent or has another type, and clears both fields again on unbind.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.refresh.bk.PtrBkFrameLayout;

public class FoundTopicFragment_ViewBinding implements Unbinder {
  private FoundTopicFragment target;

  @UiThread
  public FoundTopicFragment_ViewBinding(FoundTopicFragment target, View source) {
    this.target = target;

    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.mRefreshView, "field 'mRefreshView'", PtrBkFrameLayout.class);
    target.rcTopic = Utils.findRequiredViewAsType(source, R.id.rc_topic, "field 'rcTopic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundTopicFragment target = this.target;
    // A second unbind throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
    target.rcTopic = null;
  }
}
