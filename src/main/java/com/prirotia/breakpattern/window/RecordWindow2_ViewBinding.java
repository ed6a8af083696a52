/*
 * Wires the record dialog's views and clicks from its decor view, in the ButterKnife binding
 * pattern that ButterKnife.bind(this) looks up by class name. Each required view is found by id
 * and cast into the matching field on the target. All five clickable views route to the single
 * onViewClicked through ButterKnife's debouncing listener, which ignores rapid repeat taps. unbind
 * reverses this by nulling the target's fields and detaching those listeners.
 */
package com.prirotia.breakpattern.window;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.RecordAnimationView;

/**
 * Holds the target only between construction and unbind. A null target marks the bindings as
 * cleared.
 */
public class RecordWindow2_ViewBinding implements Unbinder {
  private RecordWindow2 target;

  /**
   * These references are kept only so unbind can remove the click listeners it attached.
   */
  private View closeView;

  private View completeView;

  private View deleteView;

  private View playView;

  private View recordBtnView;

  @UiThread
  public RecordWindow2_ViewBinding(RecordWindow2 target) {
    // A dialog has no root view of its own to pass, so the window's decor view is used as the
    // search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordWindow2_ViewBinding(final RecordWindow2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the layout. A
    // layout without any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.vAnimation = Utils.findRequiredViewAsType(source, R.id.v_animation, "field 'vAnimation'", RecordAnimationView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record_btn, "field 'ivRecordBtn' and method 'onViewClicked'");
    target.ivRecordBtn = Utils.castView(view, R.id.iv_record_btn, "field 'ivRecordBtn'", ImageView.class);
    recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvHintStop = Utils.findRequiredViewAsType(source, R.id.tv_hint_stop, "field 'tvHintStop'", TextView.class);
    target.tvPlayHint = Utils.findRequiredViewAsType(source, R.id.tv_play_hint, "field 'tvPlayHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordWindow2 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvComplete = null;
    target.tvTime = null;
    target.vAnimation = null;
    target.ivDelete = null;
    target.ivPlay = null;
    target.ivRecordBtn = null;
    target.tvHintStop = null;
    target.tvPlayHint = null;

    // Listeners are cleared as well as fields, so the views no longer call back into the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    completeView.setOnClickListener(null);
    completeView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    playView.setOnClickListener(null);
    playView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
  }
}
