/*
 * Binds the five views of PostTextFragment by id when constructed. Each lookup is required, and
 * every view except vMask is cast to its declared type. unbind sets each bound field back to null
 * and can run only once.
 */
package com.prirotia.breakpattern.ui.post.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.weight.ShapeImageView;

public class PostTextFragment_ViewBinding implements Unbinder {
  private PostTextFragment target;

  @UiThread
  public PostTextFragment_ViewBinding(PostTextFragment target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ShapeImageView.class);
    // vMask is declared as a plain View, so this lookup needs no type cast.
    target.vMask = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask'");
    target.tvEditCover = Utils.findRequiredViewAsType(source, R.id.tv_edit_cover, "field 'tvEditCover'", TextView.class);
    target.lEditCover = Utils.findRequiredViewAsType(source, R.id.l_edit_cover, "field 'lEditCover'", FrameLayout.class);
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voice_layout, "field 'voiceLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTextFragment target = this.target;
    // A second call throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.vMask = null;
    target.tvEditCover = null;
    target.lEditCover = null;
    target.voiceLayout = null;
  }
}
