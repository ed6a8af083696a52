/*
 * Connects a KbWithdrawalActivity's views to its fields and sends their clicks to it, in the
 * ButterKnife binding style. The constructor finds each view by id under a source view, casts it
 * to the field's type and stores it on the activity. For eight views it also keeps the view here
 * and adds a debounced listener that forwards the click to the single target.onViewClicked method.
 * unbind undoes all of this: it nulls the activity fields, detaches the eight listeners and drops
 * the kept views, and it can run only once per binding.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class KbWithdrawalActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, which uses null to mark the
   * binding as already cleared.
   */
  private KbWithdrawalActivity target;

  /**
   * The *View fields hold only the clickable views, so unbind can detach their listeners; the
   * activity's own fields are cleared separately.
   */
  private View ivTopLeftView;

  private View tvTopRightView;

  private View tvBindPhoneView;

  private View tvNoPhoneView;

  private View tvWithdrawNum1View;

  private View tvWithdrawNum2View;

  private View tvWithdrawNum3View;

  private View ivListOfView;

  /**
   * Binds against the activity's whole window through its decor view, so the content layout must
   * already be set or the required lookups below fail.
   */
  @UiThread
  public KbWithdrawalActivity_ViewBinding(KbWithdrawalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if source has no view with the id, Utils throws, and the quoted
   * field and method text goes into the error. The layout and this class must therefore change
   * together. Clickable views are found once as a plain View, then cast, kept and given a
   * listener; display-only views are found and cast in one call.
   */
  @UiThread
  public KbWithdrawalActivity_ViewBinding(final KbWithdrawalActivity target, View source) {
    this.target = target;

    View view;
    // The local view is reused for each clickable view, so its value is copied into the matching
    // *View field before the next lookup reassigns it.
    view = Utils.findRequiredView(source, R.id.iv_top_left, "field 'ivTopLeft' and method 'onViewClicked'");
    target.ivTopLeft = Utils.castView(view, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    ivTopLeftView = view;
    // All eight listeners call the same onViewClicked with the clicked view, so the activity must
    // tell them apart by id. Debouncing drops a click that comes too soon after another debounced
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener and no kept View field, so unbind only has to null them
    // on the activity.
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_right, "field 'tvTopRight' and method 'onViewClicked'");
    target.tvTopRight = Utils.castView(view, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    tvTopRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", ConstraintLayout.class);
    target.tvEarAbleText = Utils.findRequiredViewAsType(source, R.id.tv_ear_able_text, "field 'tvEarAbleText'", TextView.class);
    target.tvEarAbleNum = Utils.findRequiredViewAsType(source, R.id.tv_ear_able_num, "field 'tvEarAbleNum'", TextView.class);
    target.tvEarKbUnit = Utils.findRequiredViewAsType(source, R.id.tv_ear_kb_unit, "field 'tvEarKbUnit'", TextView.class);
    target.tvRmbNum = Utils.findRequiredViewAsType(source, R.id.tv_rmb_num, "field 'tvRmbNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_phone, "field 'tvBindPhone' and method 'onViewClicked'");
    target.tvBindPhone = Utils.castView(view, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    tvBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_phone, "field 'tvNoPhone' and method 'onViewClicked'");
    target.tvNoPhone = Utils.castView(view, R.id.tv_no_phone, "field 'tvNoPhone'", TextView.class);
    tvNoPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", ConstraintLayout.class);
    target.tvWithdrawText = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_text, "field 'tvWithdrawText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_withdraw_num_1, "field 'tvWithdrawNum1' and method 'onViewClicked'");
    target.tvWithdrawNum1 = Utils.castView(view, R.id.tv_withdraw_num_1, "field 'tvWithdrawNum1'", TextView.class);
    tvWithdrawNum1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_num_2, "field 'tvWithdrawNum2' and method 'onViewClicked'");
    target.tvWithdrawNum2 = Utils.castView(view, R.id.tv_withdraw_num_2, "field 'tvWithdrawNum2'", TextView.class);
    tvWithdrawNum2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_num_3, "field 'tvWithdrawNum3' and method 'onViewClicked'");
    target.tvWithdrawNum3 = Utils.castView(view, R.id.tv_withdraw_num_3, "field 'tvWithdrawNum3'", TextView.class);
    tvWithdrawNum3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_list_of, "field 'ivListOf' and method 'onViewClicked'");
    target.ivListOf = Utils.castView(view, R.id.iv_list_of, "field 'ivListOf'", ImageView.class);
    ivListOfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KbWithdrawalActivity target = this.target;
    // A second unbind fails here with a clear message instead of calling setOnClickListener on
    // views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the activity's references to the bound views.
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.toolBar = null;
    target.tvEarAbleText = null;
    target.tvEarAbleNum = null;
    target.tvEarKbUnit = null;
    target.tvRmbNum = null;
    target.tvBindPhone = null;
    target.tvNoPhone = null;
    target.tvPhoneNum = null;
    target.layoutTop = null;
    target.tvWithdrawText = null;
    target.tvWithdrawNum1 = null;
    target.tvWithdrawNum2 = null;
    target.tvWithdrawNum3 = null;
    target.ivListOf = null;

    // Each listener holds the target, so detaching it stops the view from keeping the activity
    // reachable; the kept view is dropped right after.
    ivTopLeftView.setOnClickListener(null);
    ivTopLeftView = null;
    tvTopRightView.setOnClickListener(null);
    tvTopRightView = null;
    tvBindPhoneView.setOnClickListener(null);
    tvBindPhoneView = null;
    tvNoPhoneView.setOnClickListener(null);
    tvNoPhoneView = null;
    tvWithdrawNum1View.setOnClickListener(null);
    tvWithdrawNum1View = null;
    tvWithdrawNum2View.setOnClickListener(null);
    tvWithdrawNum2View = null;
    tvWithdrawNum3View.setOnClickListener(null);
    tvWithdrawNum3View = null;
    ivListOfView.setOnClickListener(null);
    ivListOfView = null;
  }
}
