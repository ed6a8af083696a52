/*
 * Binds the thirteen view fields of TopicSquareActivity to views found by id under a root view,
 * and sets all thirteen back to null on unbind. Each lookup is required, so a missing id in the
 * layout stops binding at that field with an exception naming it. The activity must therefore set
 * the layout with these ids before this binder is created.
 */
package com.prirotia.breakpattern.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.system.ViewPager;
import com.prirotia.magicindicator.MagicIndicator;

public class TopicSquareActivity_ViewBinding implements Unbinder {
  private TopicSquareActivity target;

  @UiThread
  public TopicSquareActivity_ViewBinding(TopicSquareActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicSquareActivity_ViewBinding(TopicSquareActivity target, View source) {
    this.target = target;

    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    // vLine and vTopLine are declared as plain View, so they are fetched without a type cast. The
    // other eleven fields are checked against their declared widget class.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.foundIndicator = Utils.findRequiredViewAsType(source, R.id.found_indicator, "field 'foundIndicator'", MagicIndicator.class);
    target.vTopLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'vTopLine'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicSquareActivity target = this.target;
    // A repeat call throws here, so the activity fields are nulled only by the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopLeft = null;
    target.tvTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.toolbarInfo = null;
    target.commonToolbar = null;
    target.vLine = null;
    target.tvTitleName = null;
    target.tvRight = null;
    target.foundIndicator = null;
    target.vTopLine = null;
    target.mViewPager = null;
  }
}
