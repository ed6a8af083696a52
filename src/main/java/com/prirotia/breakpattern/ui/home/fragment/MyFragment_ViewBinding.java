/*
 * Looks up each of the fragment's views by resource id in a source view tree and stores them into
 * the fragment's fields. It also wires seven clickable rows to the fragment's single onViewClicked
 * method. The constructor does every lookup at once, so a missing id or a wrong view type fails
 * right there with an exception naming the field or method. The fragment keeps the bound
 * references until unbind runs, which clears every field it set, detaches each click listener and
 * drops the fragment; unbind may run only once per binding.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views; it becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private MyFragment target;

  /**
   * The seven rows that carry click listeners are held here, apart from the fragment's fields, so
   * unbind can still detach their listeners after it has nulled those fields.
   */
  private View rlCommentView;

  private View rlCollectView;

  private View rlConcernView;

  private View rlLikeView;

  private View rlSeeView;

  private View rlSettingsView;

  /**
   * The pocket row is bound only for its click and is not stored on the fragment, so this field is
   * its sole reference in the binding.
   */
  private View rlPocketView;

  /**
   * Must run on the main thread because it reads the view tree and installs click listeners;
   * source is the root under which every id is searched.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable row is fetched once as a plain View, then cast into
    // the fragment field and kept in this class's own field.
    View view;
    // Each lookup throws IllegalStateException if the id is absent under source, with the quoted
    // text naming the field in the message; the AsType form also fails when the view is not of the
    // given class.
    target.ivHomeBg = Utils.findRequiredViewAsType(source, R.id.iv_home_bg, "field 'ivHomeBg'", ImageView.class);
    // ivMak, vHeadFlag, vLine1, vLine2 and vLoading are fetched without a type argument, so they
    // stay plain View references and no cast check applies to them.
    target.ivMak = Utils.findRequiredView(source, R.id.iv_mak, "field 'ivMak'");
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", BkHeadView.class);
    target.vHeadFlag = Utils.findRequiredView(source, R.id.v_head_flag, "field 'vHeadFlag'");
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.tvUserMood = Utils.findRequiredViewAsType(source, R.id.tv_user_mood, "field 'tvUserMood'", TextView.class);
    target.labelRcv = Utils.findRequiredViewAsType(source, R.id.label_rcv, "field 'labelRcv'", RecyclerView.class);
    target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'tvAttentionNum'", TextView.class);
    target.vLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'vLine1'");
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line_2, "field 'vLine2'");
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.tvEditInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'tvEditInfo'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.vLoading = Utils.findRequiredView(source, R.id.v_loading, "field 'vLoading'");
    target.ivPocketFlag = Utils.findRequiredViewAsType(source, R.id.iv_pocket_flag, "field 'ivPocketFlag'", ImageView.class);
    target.ivCommentFlag = Utils.findRequiredViewAsType(source, R.id.iv_comment_flag, "field 'ivCommentFlag'", ImageView.class);
    // The description names both the field and the method, so a missing rl_comment reports both
    // uses; the cast on the next line checks RelativeLayout separately from the lookup.
    view = Utils.findRequiredView(source, R.id.rl_comment, "field 'rlComment' and method 'onViewClicked'");
    target.rlComment = Utils.castView(view, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    rlCommentView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still within
    // the same main-thread turn, so a rapid double tap calls onViewClicked once. The anonymous
    // class captures the final target parameter, which is why unbind must clear this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven rows call this same handler, so onViewClicked has to tell them apart by the
        // clicked view p0.
        target.onViewClicked(p0);
      }
    });
    target.ivCollectFlag = Utils.findRequiredViewAsType(source, R.id.iv_collect_flag, "field 'ivCollectFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_collect, "field 'rlCollect' and method 'onViewClicked'");
    target.rlCollect = Utils.castView(view, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    rlCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivConcernFlag = Utils.findRequiredViewAsType(source, R.id.iv_concern_flag, "field 'ivConcernFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_concern, "field 'rlConcern' and method 'onViewClicked'");
    target.rlConcern = Utils.castView(view, R.id.rl_concern, "field 'rlConcern'", RelativeLayout.class);
    rlConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLikeFlag = Utils.findRequiredViewAsType(source, R.id.iv_like_flag, "field 'ivLikeFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_like, "field 'rlLike' and method 'onViewClicked'");
    target.rlLike = Utils.castView(view, R.id.rl_like, "field 'rlLike'", RelativeLayout.class);
    rlLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSeeFlag = Utils.findRequiredViewAsType(source, R.id.iv_see_flag, "field 'ivSeeFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_see, "field 'rlSee' and method 'onViewClicked'");
    target.rlSee = Utils.castView(view, R.id.rl_see, "field 'rlSee'", RelativeLayout.class);
    rlSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSettingsFlag = Utils.findRequiredViewAsType(source, R.id.iv_settings_flag, "field 'ivSettingsFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_settings, "field 'rlSettings' and method 'onViewClicked'");
    target.rlSettings = Utils.castView(view, R.id.rl_settings, "field 'rlSettings'", RelativeLayout.class);
    rlSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_pocket is looked up only for its click handler; its description names just the method,
    // since no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.rl_pocket, "method 'onViewClicked'");
    rlPocketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A subclass overriding unbind must call this version so the fragment's fields and the listeners
   * still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call finds target null and throws instead of silently doing nothing; clearing
    // this.target before anything else is what makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields means the fragment no longer holds on to the old view
    // tree after unbinding.
    target.ivHomeBg = null;
    target.ivMak = null;
    target.ivUserHead = null;
    target.vHeadFlag = null;
    target.tvUserName = null;
    target.ivSex = null;
    target.tvUserLevel = null;
    target.tvUserMood = null;
    target.labelRcv = null;
    target.tvAttentionNum = null;
    target.vLine1 = null;
    target.tvFansNum = null;
    target.vLine2 = null;
    target.tvLikeNum = null;
    target.tvEditInfo = null;
    target.rlHead = null;
    target.tvTitle = null;
    target.ivTopRight = null;
    target.toolBar = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.mScrollView = null;
    target.coordinatorLayout = null;
    target.vLoading = null;
    target.ivPocketFlag = null;
    target.ivCommentFlag = null;
    target.rlComment = null;
    target.ivCollectFlag = null;
    target.rlCollect = null;
    target.ivConcernFlag = null;
    target.rlConcern = null;
    target.ivLikeFlag = null;
    target.rlLike = null;
    target.ivSeeFlag = null;
    target.rlSee = null;
    target.ivSettingsFlag = null;
    target.rlSettings = null;

    // Removing each listener breaks the chain from view to listener to fragment, since every
    // listener captured target; this class's own reference to the row is then dropped as well.
    rlCommentView.setOnClickListener(null);
    rlCommentView = null;
    rlCollectView.setOnClickListener(null);
    rlCollectView = null;
    rlConcernView.setOnClickListener(null);
    rlConcernView = null;
    rlLikeView.setOnClickListener(null);
    rlLikeView = null;
    rlSeeView.setOnClickListener(null);
    rlSeeView = null;
    rlSettingsView.setOnClickListener(null);
    rlSettingsView = null;
    rlPocketView.setOnClickListener(null);
    rlPocketView = null;
  }
}
