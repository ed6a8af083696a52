/*
 * Binds the views of a HomeActivity layout onto the activity's fields and clears them again,
 * through Butter Knife's Unbinder interface. The one-argument constructor searches the window's
 * decor view, and the two-argument one looks up each view id under the given root and assigns it
 * to the matching field. The unbind method nulls the stored target and every bound field, and it
 * may succeed only once per instance.
 */
package com.prirotia.breakpattern.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.magicindicator.MagicIndicator;
import com.prirotia.module_lib.common.progress.ProgressWheel;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; a null value marks the bindings as already cleared.
   */
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view holds the activity's content only after its layout has been set, so building
    // this earlier makes the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.homeContent = Utils.findRequiredViewAsType(source, R.id.home_content, "field 'homeContent'", LinearLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", RelativeLayout.class);
    target.ivNavMsg = Utils.findRequiredViewAsType(source, R.id.iv_nav_msg, "field 'ivNavMsg'", ImageView.class);
    target.ivNavBkHead = Utils.findRequiredViewAsType(source, R.id.iv_nav_bk_head, "field 'ivNavBkHead'", BkHeadView.class);
    target.tvNavName = Utils.findRequiredViewAsType(source, R.id.tv_nav_name, "field 'tvNavName'", TextView.class);
    target.tvNavLevel = Utils.findRequiredViewAsType(source, R.id.tv_nav_level, "field 'tvNavLevel'", TextView.class);
    target.rcNav = Utils.findRequiredViewAsType(source, R.id.rc_nav, "field 'rcNav'", RecyclerView.class);
    target.iv_nav_bg = Utils.findRequiredViewAsType(source, R.id.iv_nav_bg, "field 'iv_nav_bg'", ImageView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.homeIndicator = Utils.findRequiredViewAsType(source, R.id.home_indicator, "field 'homeIndicator'", MagicIndicator.class);
    target.ivHomeSearch = Utils.findRequiredViewAsType(source, R.id.iv_home_search, "field 'ivHomeSearch'", ImageView.class);
    target.ivHomeWrite = Utils.findRequiredViewAsType(source, R.id.iv_home_write, "field 'ivHomeWrite'", ImageView.class);
    // Only this field is found without a type check, so any View subclass at that id is accepted.
    target.vTopLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'vTopLine'");
    target.homeViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewpager'", ViewPager.class);
    target.postProgress = Utils.findRequiredViewAsType(source, R.id.post_progress, "field 'postProgress'", ProgressWheel.class);
    target.ivPostAnim = Utils.findRequiredViewAsType(source, R.id.iv_post_anim, "field 'ivPostAnim'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the views means any later unbind hits the check above.
    this.target = null;

    // Nulling each field leaves the activity with no reference to any of these views after unbind.
    target.drawerLayout = null;
    target.homeContent = null;
    target.layoutTop = null;
    target.navView = null;
    target.ivNavMsg = null;
    target.ivNavBkHead = null;
    target.tvNavName = null;
    target.tvNavLevel = null;
    target.rcNav = null;
    target.iv_nav_bg = null;
    target.ivUser = null;
    target.homeIndicator = null;
    target.ivHomeSearch = null;
    target.ivHomeWrite = null;
    target.vTopLine = null;
    target.homeViewpager = null;
    target.postProgress = null;
    target.ivPostAnim = null;
  }
}
