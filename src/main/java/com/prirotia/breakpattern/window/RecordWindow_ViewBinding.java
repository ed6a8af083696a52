/*
 * Wires a RecordWindow to its layout. Five views are bound to fields and also send taps to
 * target.onViewClicked through a debouncing listener, while four more views are bound to fields
 * only. The constructor keeps the tappable views in clickViews so that unbind can detach their
 * listeners after nulling every field. unbind may run only once.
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

public class RecordWindow_ViewBinding implements Unbinder {
  private RecordWindow target;

  /**
   * Holds the tappable views in the order of ids, so index i matches ids[i] in the casts below;
   * unbind walks this array to remove the listeners.
   */
  private View[] clickViews;

  @UiThread
  public RecordWindow_ViewBinding(final RecordWindow target, View source) {
    this.target = target;

    // The order of these ids fixes the indices 0 to 4 used by the castView calls that follow;
    // reordering one without the other would bind the wrong view to a field.
    int[] ids = {R.id.iv_record_btn, R.id.iv_close, R.id.iv_delete, R.id.iv_play, R.id.tv_complete};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession,
      // then passes the tapped view on, so one handler serves all five views.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      clickViews[i] = view;
    }
    // castView only checks the type of a view already found above, so these fields hold the same
    // instances that carry the click listeners.
    target.ivRecordBtn = Utils.castView(clickViews[0], R.id.iv_record_btn, "field 'ivRecordBtn'", ImageView.class);
    target.ivClose = Utils.castView(clickViews[1], R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivDelete = Utils.castView(clickViews[2], R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivPlay = Utils.castView(clickViews[3], R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvComplete = Utils.castView(clickViews[4], R.id.tv_complete, "field 'tvComplete'", TextView.class);
    // These four views have no click handler, so they are looked up directly and need no listener
    // cleanup in unbind.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHintStop = Utils.findRequiredViewAsType(source, R.id.tv_hint_stop, "field 'tvHintStop'", TextView.class);
    target.vAnimation = Utils.findRequiredViewAsType(source, R.id.v_animation, "field 'vAnimation'", RecordAnimationView.class);
    target.tvPlayHint = Utils.findRequiredViewAsType(source, R.id.tv_play_hint, "field 'tvPlayHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRecordBtn = null;
    target.ivClose = null;
    target.ivDelete = null;
    target.ivPlay = null;
    target.tvComplete = null;
    target.tvTime = null;
    target.tvHintStop = null;
    target.vAnimation = null;
    target.tvPlayHint = null;

    // The anonymous listeners capture target, so they are removed here; otherwise the views would
    // keep referencing the window after unbind.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
