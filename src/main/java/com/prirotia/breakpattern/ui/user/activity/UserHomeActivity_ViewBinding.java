/*
 * Looks up the views of UserHomeActivity's collapsing-toolbar profile layout by ID, assigns them
 * to its fields, and releases them in unbind(). The one-argument constructor searches the window's
 * decor view, and the other searches a given source view. Each lookup goes through
 * Utils.findRequiredViewAsType or findRequiredView, which fail when the ID is absent from the
 * source. unbind() can run only once: it clears target first and then nulls all twenty-two fields.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class UserHomeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind(), which is how a repeated call is detected.
   */
  private UserHomeActivity target;

  @UiThread
  public UserHomeActivity_ViewBinding(UserHomeActivity target) {
    // The decor view covers every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHomeActivity_ViewBinding(UserHomeActivity target, View source) {
    this.target = target;

    // Toolbar and app-bar views: the header container, the toolbar with its title and right icon,
    // the collapsing toolbar, the app bar, the list and the coordinator root.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", ConstraintLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // Each field type here must match the view class in the layout; for example, the avatar is a
    // BkHeadView rather than an ImageView, and a mismatched cast makes the lookup fail.
    target.ivHomeBg = Utils.findRequiredViewAsType(source, R.id.iv_home_bg, "field 'ivHomeBg'", ImageView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", BkHeadView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvUserMood = Utils.findRequiredViewAsType(source, R.id.tv_user_mood, "field 'tvUserMood'", TextView.class);
    target.labelRcv = Utils.findRequiredViewAsType(source, R.id.label_rcv, "field 'labelRcv'", RecyclerView.class);
    target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'tvAttentionNum'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.tvEditInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'tvEditInfo'", TextView.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    // loadingOperate1 is looked up without a type, so any view class is accepted for it.
    target.loadingOperate1 = Utils.findRequiredView(source, R.id.loading_operate1, "field 'loadingOperate1'");
    target.ivOperate2 = Utils.findRequiredViewAsType(source, R.id.iv_operate2, "field 'ivOperate2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomeActivity target = this.target;
    // Fails on a second call because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, in the same order as the constructor
    // assigned them.
    target.rlHead = null;
    target.toolBar = null;
    target.tvTitle = null;
    target.ivTopRight = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.mRecyclerView = null;
    target.coordinatorLayout = null;
    target.ivHomeBg = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvUserLevel = null;
    target.ivSex = null;
    target.tvUserMood = null;
    target.labelRcv = null;
    target.tvAttentionNum = null;
    target.tvFansNum = null;
    target.tvLikeNum = null;
    target.tvEditInfo = null;
    target.ivAttention = null;
    target.loadingOperate1 = null;
    target.ivOperate2 = null;
  }
}
