/*
 * Binds the seven views that CashManagerActivity declares with @BindView, using the layout's view
 * ids. The constructor looks up each one from a root view and casts it into the activity's field.
 * unbind nulls those fields and releases the target. No click handlers are bound here; the
 * activity sets its own listeners in initListener.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class CashManagerActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second call is detected.
   */
  private CashManagerActivity target;

  @UiThread
  public CashManagerActivity_ViewBinding(CashManagerActivity target) {
    // Uses the decor view as the root, so the ids must be in the activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashManagerActivity_ViewBinding(CashManagerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so a layout
    // mismatch shows up at bind time.
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", ConstraintLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvDoubt = Utils.findRequiredViewAsType(source, R.id.tv_doubt, "field 'tvDoubt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashManagerActivity target = this.target;
    // Calling unbind twice throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.toolBar = null;
    target.mRecyclerView = null;
    target.tvDoubt = null;
  }
}
