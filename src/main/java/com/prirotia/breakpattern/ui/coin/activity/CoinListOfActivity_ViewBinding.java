/*
 * Connects the annotated view fields of CoinListOfActivity to views found by id under a root view,
 * and later clears them. The one-argument constructor uses the activity window's decor view as
 * that root. unbind sets every bound field back to null and may be called only once per binding.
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
import com.prirotia.breakpattern.widget.CircleImageView;

public class CoinListOfActivity_ViewBinding implements Unbinder {
  /**
   * The activity stays referenced until unbind; a null value marks the binding as already cleared.
   */
  private CoinListOfActivity target;

  @UiThread
  public CoinListOfActivity_ViewBinding(CoinListOfActivity target) {
    // The decor view is the top of the window's view hierarchy, so every id in the activity's
    // layout can be found below it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinListOfActivity_ViewBinding(CoinListOfActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing or the view has a different type, an exception
    // is thrown, and the quoted field name appears in its message.
    target.ivList1 = Utils.findRequiredViewAsType(source, R.id.iv_list_1, "field 'ivList1'", CircleImageView.class);
    target.ivListOf1 = Utils.findRequiredViewAsType(source, R.id.iv_list_of_1, "field 'ivListOf1'", ImageView.class);
    target.ivList2 = Utils.findRequiredViewAsType(source, R.id.iv_list_2, "field 'ivList2'", CircleImageView.class);
    target.ivList3 = Utils.findRequiredViewAsType(source, R.id.iv_list_3, "field 'ivList3'", CircleImageView.class);
    target.tvListOf1Num = Utils.findRequiredViewAsType(source, R.id.tv_list_of_1_num, "field 'tvListOf1Num'", TextView.class);
    target.tvListOf2Num = Utils.findRequiredViewAsType(source, R.id.tv_list_of_2_num, "field 'tvListOf2Num'", TextView.class);
    target.tvListOf3Num = Utils.findRequiredViewAsType(source, R.id.tv_list_of_3_num, "field 'tvListOf3Num'", TextView.class);
    target.lTop = Utils.findRequiredViewAsType(source, R.id.l_top, "field 'lTop'", ConstraintLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", ConstraintLayout.class);
    target.rcList = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rcList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinListOfActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    // After this, any use of these fields in the activity sees null, so view code must not run
    // after unbind.
    target.ivList1 = null;
    target.ivListOf1 = null;
    target.ivList2 = null;
    target.ivList3 = null;
    target.tvListOf1Num = null;
    target.tvListOf2Num = null;
    target.tvListOf3Num = null;
    target.lTop = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.toolBar = null;
    target.rcList = null;
  }
}
