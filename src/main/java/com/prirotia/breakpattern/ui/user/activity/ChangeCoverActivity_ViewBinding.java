/*
 * Fills ChangeCoverActivity's view fields with views looked up by id, and clears them again under
 * ButterKnife's Unbinder contract. The one-argument constructor searches the activity's decor
 * view, so the layout must be set first. unbind nulls each field and the target.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.renrafen.selector.crop.widget.CropView;

public class ChangeCoverActivity_ViewBinding implements Unbinder {
  private ChangeCoverActivity target;

  @UiThread
  public ChangeCoverActivity_ViewBinding(ChangeCoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeCoverActivity_ViewBinding(ChangeCoverActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the declared type. The quoted
    // field name is used in that error.
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.mCropView, "field 'mCropView'", CropView.class);
    target.rcGrid = Utils.findRequiredViewAsType(source, R.id.rc_grid, "field 'rcGrid'", RecyclerView.class);
    target.rcImage = Utils.findRequiredViewAsType(source, R.id.rc_image, "field 'rcImage'", RecyclerView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.tvHide = Utils.findRequiredViewAsType(source, R.id.tv_hide, "field 'tvHide'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeCoverActivity target = this.target;
    // A repeated unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropView = null;
    target.rcGrid = null;
    target.rcImage = null;
    target.tvCancel = null;
    target.tvOk = null;
    target.tvHide = null;
  }
}
