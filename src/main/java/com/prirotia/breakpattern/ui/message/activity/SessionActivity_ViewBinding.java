/*
 * Binds the nine views of SessionActivity's layout to its fields with ButterKnife and later clears
 * them. The one-argument constructor uses the window's decor view as the lookup root, and the
 * two-argument constructor fills every field from the given source view. unbind nulls the same
 * fields and may run only once per binding object.
 */
package com.prirotia.breakpattern.ui.message.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class SessionActivity_ViewBinding implements Unbinder {
  private SessionActivity target;

  @UiThread
  public SessionActivity_ViewBinding(SessionActivity target) {
    // Passes the decor view as the lookup root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SessionActivity_ViewBinding(SessionActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    // layoutRoot is typed as a plain View, so this lookup applies no class check.
    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.ivSend = Utils.findRequiredViewAsType(source, R.id.iv_send, "field 'ivSend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionActivity target = this.target;
    // Because target is nulled before the fields, a second unbind hits this exception and cannot
    // repeat the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.toolbarInfo = null;
    target.layoutRoot = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.tvTopRight = null;
    target.mRecyclerView = null;
    target.etInput = null;
    target.ivSend = null;
  }
}
