/*
 * Binds the views of a PostActivity2 layout to that activity's fields by resource id, and later
 * clears them. The one-argument constructor searches the window's decor view, while the
 * two-argument constructor does the lookups under any given root. unbind nulls each field the
 * constructor set so the activity no longer holds those views. Each binding object can be unbound
 * only once.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.TopicEditText;
import com.prirotia.breakpattern.widget.post.PostToolView;

public class PostActivity2_ViewBinding implements Unbinder {
  private PostActivity2 target;

  @UiThread
  public PostActivity2_ViewBinding(PostActivity2 target) {
    // Uses the decor view as the search root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostActivity2_ViewBinding(PostActivity2 target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated class under source. If the id is missing or the
    // type differs, Butter Knife throws, naming the quoted field.
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_post_input, "field 'etInput'", TopicEditText.class);
    target.mediaLayout = Utils.findRequiredViewAsType(source, R.id.media_layout, "field 'mediaLayout'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
    target.tvHintNum = Utils.findRequiredViewAsType(source, R.id.tv_hint_num, "field 'tvHintNum'", TextView.class);
    target.postToolView = Utils.findRequiredViewAsType(source, R.id.post_tool_view, "field 'postToolView'", PostToolView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then cleared before any field is touched, so a second unbind call
    // hits the null check and throws.
    PostActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same eleven fields the two-argument constructor assigned, in the same order.
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.commonToolbar = null;
    target.etTitle = null;
    target.etInput = null;
    target.mediaLayout = null;
    target.mScrollView = null;
    target.tvHintNum = null;
    target.postToolView = null;
  }
}
