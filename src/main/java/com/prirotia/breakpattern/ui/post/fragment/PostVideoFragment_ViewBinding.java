/*
 * Connects the views of PostVideoFragment to its fields and clears them again. The constructor
 * finds each view by id under the given root and stores it in the fragment. unbind sets every one
 * of those fields to null, so the fragment holds no views once its layout is gone.
 */
package com.prirotia.breakpattern.ui.post.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.weight.ShapeImageView;

public class PostVideoFragment_ViewBinding implements Unbinder {
  private PostVideoFragment target;

  @UiThread
  public PostVideoFragment_ViewBinding(PostVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ShapeImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.vMask = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask'");
    target.tvEditCover = Utils.findRequiredViewAsType(source, R.id.tv_edit_cover, "field 'tvEditCover'", TextView.class);
    target.lEditCover = Utils.findRequiredViewAsType(source, R.id.l_edit_cover, "field 'lEditCover'", FrameLayout.class);
    target.videoGroup = Utils.findRequiredViewAsType(source, R.id.video_group, "field 'videoGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostVideoFragment target = this.target;
    // A second unbind is rejected, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdd = null;
    target.ivVideo = null;
    target.ivDelete = null;
    target.ivPlay = null;
    target.vMask = null;
    target.tvEditCover = null;
    target.lEditCover = null;
    target.videoGroup = null;
  }
}
