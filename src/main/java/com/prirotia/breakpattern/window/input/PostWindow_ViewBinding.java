/*
 * Butter Knife view binding for PostWindow. It finds each required view in the dialog's decor
 * view, casts it, and stores it in the dialog's package-private fields. It routes taps on the four
 * icons through debouncing listeners to onViewClicked. unbind reverses this by clearing the fields
 * and detaching the listeners; it may be called only once.
 */
package com.prirotia.breakpattern.window.input;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class PostWindow_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used to detect a second unbind.
   */
  private PostWindow target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View ivTopicView;
  private View ivEmojiView;
  private View ivMediaView;
  private View ivSwitchView;

  @UiThread
  public PostWindow_ViewBinding(PostWindow target) {
    // Searches the whole window content, so views anywhere in the dialog layout can be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostWindow_ViewBinding(final PostWindow target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the description string names the field and method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_topic, "field 'ivTopic' and method 'onViewClicked'");
    target.ivTopic = Utils.castView(view, R.id.iv_topic, "field 'ivTopic'", ImageView.class);
    ivTopicView = view;
    // Debouncing drops taps that arrive before the previous click has been processed, so rapid
    // double taps do not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'ivEmoji' and method 'onViewClicked'");
    target.ivEmoji = Utils.castView(view, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    ivEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_media, "field 'ivMedia' and method 'onViewClicked'");
    target.ivMedia = Utils.castView(view, R.id.iv_media, "field 'ivMedia'", ImageView.class);
    ivMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onViewClicked'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Plain View fields need no cast, and expandView is found and type-checked in a single call.
    target.vMediaHint = Utils.findRequiredView(source, R.id.v_media_hint, "field 'vMediaHint'");
    target.expandView = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'expandView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostWindow target = this.target;
    // A second unbind fails here instead of dereferencing nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopic = null;
    target.ivEmoji = null;
    target.ivMedia = null;
    target.ivSwitch = null;
    target.vMediaHint = null;
    target.expandView = null;

    ivTopicView.setOnClickListener(null);
    ivTopicView = null;
    ivEmojiView.setOnClickListener(null);
    ivEmojiView = null;
    ivMediaView.setOnClickListener(null);
    ivMediaView = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
  }
}
