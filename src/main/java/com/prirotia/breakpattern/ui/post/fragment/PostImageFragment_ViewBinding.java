/*
 * Binds and releases the RecyclerView of PostImageFragment for ButterKnife: the constructor looks
 * up m_rc_view in the given view and assigns it to mRcView, and unbind clears that field again.
 */
package com.prirotia.breakpattern.ui.post.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class PostImageFragment_ViewBinding implements Unbinder {
  private PostImageFragment target;

  @UiThread
  public PostImageFragment_ViewBinding(PostImageFragment target, View source) {
    this.target = target;

    target.mRcView = Utils.findRequiredViewAsType(source, R.id.m_rc_view, "field 'mRcView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostImageFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcView = null;
  }
}
