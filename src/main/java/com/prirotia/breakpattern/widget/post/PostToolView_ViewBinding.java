/*
 * Connects a PostToolView to its child views: each field on the target is filled by looking up a
 * view by id under a root view, and six of those views get click listeners that all call the
 * target's onViewClicked with the clicked view. The constructor must run on the UI thread before
 * the target uses its fields. A missing id or a view of the wrong type makes the required lookups
 * throw. unbind reverses both steps and may be called once per binding.
 */
package com.prirotia.breakpattern.widget.post;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class PostToolView_ViewBinding implements Unbinder {
  private PostToolView target;

  /**
   * Clickable views are kept here as well as on the target, because unbind nulls the target's
   * fields before it detaches the listeners from these.
   */
  private View lAddTitleView;
  private View toolTopicView;
  private View toolEmojiView;
  private View toolMediaView;
  private View toolSwitchView;
  private View buttonLayoutView;

  @UiThread
  public PostToolView_ViewBinding(PostToolView target) {
    // The target is itself the root view, so the ids are searched within its own hierarchy.
    this(target, target);
  }

  @UiThread
  public PostToolView_ViewBinding(final PostToolView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.l_add_title, "field 'lAddTitle' and method 'onViewClicked'");
    // This field takes a plain View, so no cast is made, unlike the ImageView and RelativeLayout
    // fields below.
    target.lAddTitle = view;
    lAddTitleView = view;
    // The debouncing listener forwards one click and drops clicks that arrive before it re-enables
    // itself, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method, which has to tell the clicked view apart from v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_topic, "field 'toolTopic' and method 'onViewClicked'");
    target.toolTopic = Utils.castView(view, R.id.tool_topic, "field 'toolTopic'", ImageView.class);
    toolTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // toolImg, like toolMoreView, bottomLayout, vMediaHint and tvAddTitle, is only bound and gets
    // no click listener.
    target.toolImg = Utils.findRequiredViewAsType(source, R.id.tool_img, "field 'toolImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tool_emoji, "field 'toolEmoji' and method 'onViewClicked'");
    target.toolEmoji = Utils.castView(view, R.id.tool_emoji, "field 'toolEmoji'", ImageView.class);
    toolEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_media, "field 'toolMedia' and method 'onViewClicked'");
    target.toolMedia = Utils.castView(view, R.id.tool_media, "field 'toolMedia'", ImageView.class);
    toolMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_switch, "field 'toolSwitch' and method 'onViewClicked'");
    target.toolSwitch = Utils.castView(view, R.id.tool_switch, "field 'toolSwitch'", ImageView.class);
    toolSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolMoreView = Utils.findRequiredViewAsType(source, R.id.tool_more_view, "field 'toolMoreView'", FrameLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.vMediaHint = Utils.findRequiredView(source, R.id.v_media_hint, "field 'vMediaHint'");
    view = Utils.findRequiredView(source, R.id.button_layout, "field 'buttonLayout' and method 'onViewClicked'");
    target.buttonLayout = Utils.castView(view, R.id.button_layout, "field 'buttonLayout'", RelativeLayout.class);
    buttonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_title, "field 'tvAddTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostToolView target = this.target;
    // target doubles as the bound flag: it is nulled right after this check, so a second unbind
    // throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lAddTitle = null;
    target.toolTopic = null;
    target.toolImg = null;
    target.toolEmoji = null;
    target.toolMedia = null;
    target.toolSwitch = null;
    target.toolMoreView = null;
    target.bottomLayout = null;
    target.vMediaHint = null;
    target.buttonLayout = null;
    target.tvAddTitle = null;

    // The saved views are used without null checks; the constructor sets all six, and the target
    // check above keeps this part from running twice.
    lAddTitleView.setOnClickListener(null);
    lAddTitleView = null;
    toolTopicView.setOnClickListener(null);
    toolTopicView = null;
    toolEmojiView.setOnClickListener(null);
    toolEmojiView = null;
    toolMediaView.setOnClickListener(null);
    toolMediaView = null;
    toolSwitchView.setOnClickListener(null);
    toolSwitchView = null;
    buttonLayoutView.setOnClickListener(null);
    buttonLayoutView = null;
  }
}
