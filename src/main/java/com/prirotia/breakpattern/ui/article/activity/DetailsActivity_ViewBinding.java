/*
 * Fills DetailsActivity's fields with its root, comment input, two view stubs, linked recycler
 * view and loading view, and nulls them on unbind. The one-argument constructor searches the
 * window's decor view.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.input.CmtToolView;
import com.prirotia.module_lib.weight.LinkRecyclerView;

public class DetailsActivity_ViewBinding implements Unbinder {
  private DetailsActivity target;

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
    this.target = target;

    // findRequiredView returns a plain View, which is used for rlRoot and vLoading since they need
    // no specific type.
    target.rlRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.cmtToolView = Utils.findRequiredViewAsType(source, R.id.cmt_tool_view, "field 'cmtToolView'", CmtToolView.class);
    // Once a stub is inflated it is replaced in the hierarchy, and this field still points to the
    // stub itself.
    target.vbCommon = Utils.findRequiredViewAsType(source, R.id.vb_common, "field 'vbCommon'", ViewStub.class);
    target.vbVideo = Utils.findRequiredViewAsType(source, R.id.vb_video, "field 'vbVideo'", ViewStub.class);
    target.mLinkRecyclerView = Utils.findRequiredViewAsType(source, R.id.mLinkRecyclerView, "field 'mLinkRecyclerView'", LinkRecyclerView.class);
    target.vLoading = Utils.findRequiredView(source, R.id.v_loading, "field 'vLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.cmtToolView = null;
    target.vbCommon = null;
    target.vbVideo = null;
    target.mLinkRecyclerView = null;
    target.vLoading = null;
  }
}
