/*
 * Connects MyLevelActivity's view fields to the views in its layout by id and later clears them.
 * The single-argument constructor searches the window's decor view, so it must run after the
 * activity's content view is set. unbind then drops every view reference and the activity itself,
 * so the binding no longer holds them after teardown.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkHeadImageView;
import com.prirotia.breakpattern.widget.GradientTextView;

public class MyLevelActivity_ViewBinding implements Unbinder {
  /**
   * The target is non-null from construction until unbind, and unbind uses this to detect a second
   * call.
   */
  private MyLevelActivity target;

  @UiThread
  public MyLevelActivity_ViewBinding(MyLevelActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLevelActivity_ViewBinding(MyLevelActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the error names the field using the quoted description. A layout change that drops or
    // changes the type of one of these views therefore fails at bind time, not later as a null or
    // cast error.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GradientTextView.class);
    target.tvTotalExp = Utils.findRequiredViewAsType(source, R.id.tv_total_exp, "field 'tvTotalExp'", TextView.class);
    target.tvCurrExp = Utils.findRequiredViewAsType(source, R.id.tv_curr_exp, "field 'tvCurrExp'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", BkHeadImageView.class);
    target.rlExp = Utils.findRequiredViewAsType(source, R.id.rl_exp, "field 'rlExp'", RelativeLayout.class);
    target.tvCurrLevel = Utils.findRequiredViewAsType(source, R.id.tv_curr_level, "field 'tvCurrLevel'", TextView.class);
    target.tvNextLevel = Utils.findRequiredViewAsType(source, R.id.tv_next_level, "field 'tvNextLevel'", TextView.class);
    target.tvExp1 = Utils.findRequiredViewAsType(source, R.id.tv_exp_1, "field 'tvExp1'", TextView.class);
    target.tvExp2 = Utils.findRequiredViewAsType(source, R.id.tv_exp_2, "field 'tvExp2'", TextView.class);
    target.tvExp3 = Utils.findRequiredViewAsType(source, R.id.tv_exp_3, "field 'tvExp3'", TextView.class);
    target.tvExp4 = Utils.findRequiredViewAsType(source, R.id.tv_exp_4, "field 'tvExp4'", TextView.class);
    target.tvExp5 = Utils.findRequiredViewAsType(source, R.id.tv_exp_5, "field 'tvExp5'", TextView.class);
    target.rcActivity = Utils.findRequiredViewAsType(source, R.id.rc_activity, "field 'rcActivity'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLevelActivity target = this.target;
    // unbind may run only once. A second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding no longer references the activity.
    this.target = null;

    // Every field set in the constructor is reset to null here. A view added to the constructor
    // needs a matching line here. Activity code that runs after unbind must cope with these nulls,
    // as updateByUser does by checking tvLevel.
    target.commonToolbar = null;
    target.toolbarInfo = null;
    target.mScrollView = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.tvLevel = null;
    target.tvTotalExp = null;
    target.tvCurrExp = null;
    target.ivHead = null;
    target.rlExp = null;
    target.tvCurrLevel = null;
    target.tvNextLevel = null;
    target.tvExp1 = null;
    target.tvExp2 = null;
    target.tvExp3 = null;
    target.tvExp4 = null;
    target.tvExp5 = null;
    target.rcActivity = null;
  }
}
