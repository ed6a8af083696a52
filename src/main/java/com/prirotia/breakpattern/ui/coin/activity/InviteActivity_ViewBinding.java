/*
 * Finds the invite screen's views by ID under a root and stores them in the activity's fields. For
 * the back, copy and two share views it also sets debounced click listeners that forward to
 * onViewClicked. Those four views are kept in fields so unbind can remove their listeners as well
 * as clearing the activity's fields. The listeners hold the target activity, so unbind must run to
 * release it.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  /**
   * Each of these fields holds a view that has a click listener, so unbind can detach it.
   */
  private View ivTopLeftView;

  private View btnCopyView;

  private View ivShareQqView;

  private View ivShareWxView;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // The view is found once and then cast, so the field and the listener share the same view
    // object.
    view = Utils.findRequiredView(source, R.id.iv_top_left, "field 'ivTopLeft' and method 'onViewClicked'");
    target.ivTopLeft = Utils.castView(view, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    ivTopLeftView = view;
    // The debounced listener ignores a repeat click that comes too soon after the last one, then
    // calls onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", ConstraintLayout.class);
    target.tvInviteTitle = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'tvInviteTitle'", TextView.class);
    target.tvInviteEra = Utils.findRequiredViewAsType(source, R.id.tv_invite_era, "field 'tvInviteEra'", TextView.class);
    target.tvCodeText = Utils.findRequiredViewAsType(source, R.id.tv_code_text, "field 'tvCodeText'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    // The copy button is wired the same way as the back icon.
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'onViewClicked'");
    target.btnCopy = Utils.castView(view, R.id.btn_copy, "field 'btnCopy'", Button.class);
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.textHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'textHint'", TextView.class);
    target.lInfo = Utils.findRequiredViewAsType(source, R.id.l_info, "field 'lInfo'", ConstraintLayout.class);
    // Both share icons are wired the same way, and onViewClicked tells them apart by ID.
    view = Utils.findRequiredView(source, R.id.iv_share_qq, "field 'ivShareQq' and method 'onViewClicked'");
    target.ivShareQq = Utils.castView(view, R.id.iv_share_qq, "field 'ivShareQq'", ImageView.class);
    ivShareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_wx, "field 'ivShareWx' and method 'onViewClicked'");
    target.ivShareWx = Utils.castView(view, R.id.iv_share_wx, "field 'ivShareWx'", ImageView.class);
    ivShareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // Can only run once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.toolBar = null;
    target.tvInviteTitle = null;
    target.tvInviteEra = null;
    target.tvCodeText = null;
    target.tvCode = null;
    target.btnCopy = null;
    target.textHint = null;
    target.lInfo = null;
    target.ivShareQq = null;
    target.ivShareWx = null;
    target.rootLayout = null;

    // Removes each listener, since each one captures the activity, and drops the kept view
    // references.
    ivTopLeftView.setOnClickListener(null);
    ivTopLeftView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    ivShareQqView.setOnClickListener(null);
    ivShareQqView = null;
    ivShareWxView.setOnClickListener(null);
    ivShareWxView = null;
  }
}
