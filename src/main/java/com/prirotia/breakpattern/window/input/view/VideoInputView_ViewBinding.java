/*
 * Connects VideoInputView's four child views to its fields and routes their clicks to
 * onViewClicked, and can later undo that wiring. For each id, the constructor looks the view up
 * under the given root and stores it in both the target field and a local reference. It then
 * installs a debounced click listener, so a rapid repeat tap is dropped. unbind clears the same
 * fields and listeners, and can run only once.
 */
package com.prirotia.breakpattern.window.input.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class VideoInputView_ViewBinding implements Unbinder {
  private VideoInputView target;

  /**
   * Kept so unbind can still remove the click listeners after the target's fields are nulled.
   */
  private View coverClickView;
  private View playClickView;
  private View cancelClickView;
  private View deleteClickView;

  /**
   * Uses the view itself as the root to search, so the layout must already be inflated into it.
   */
  @UiThread
  public VideoInputView_ViewBinding(VideoInputView target) {
    this(target, target);
  }

  @UiThread
  public VideoInputView_ViewBinding(final VideoInputView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so all four ids
    // must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.iv_video_cover, "field 'ivVideoCover' and method 'onViewClicked'");
    target.ivVideoCover = Utils.castView(view, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    coverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_play, "field 'ivVideoPlay' and method 'onViewClicked'");
    target.ivVideoPlay = Utils.castView(view, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    playClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteClickView = view;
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
    // A second call throws because target is already null; callers must unbind at most once.
    VideoInputView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoCover = null;
    target.ivVideoPlay = null;
    target.tvCancel = null;
    target.ivDelete = null;

    coverClickView.setOnClickListener(null);
    coverClickView = null;
    playClickView.setOnClickListener(null);
    playClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
