/*
 * Binds the two views a PostTypeWindow uses from its inflated layout and clears them later: the
 * constructor looks each view up in the given source view and assigns it to the target's field.
 * unbind nulls both fields and may run only once.
 */
package com.prirotia.breakpattern.window;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class PostTypeWindow_ViewBinding implements Unbinder {
  private PostTypeWindow target;

  @UiThread
  public PostTypeWindow_ViewBinding(PostTypeWindow target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTypeWindow target = this.target;
    // A null target means unbind has already run, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ivClose = null;
  }
}
