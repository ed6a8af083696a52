/*
 * Fills AddLabelActivity's view fields with views looked up by id, and clears them again through
 * ButterKnife's Unbinder contract. The one-argument constructor searches the activity's window
 * decor view. The two-argument one searches a root view that the caller passes in. unbind nulls
 * each field and the stored target, so a second call throws.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class AddLabelActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. It becomes null after unbind, and that is how a repeated
   * unbind is caught.
   */
  private AddLabelActivity target;

  @UiThread
  public AddLabelActivity_ViewBinding(AddLabelActivity target) {
    // Searches the whole window's decor view, so the content layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLabelActivity_ViewBinding(AddLabelActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the declared type. The quoted
    // field name goes into that error message.
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.etLabel = Utils.findRequiredViewAsType(source, R.id.et_label, "field 'etLabel'", EditText.class);
    target.tvHintNum = Utils.findRequiredViewAsType(source, R.id.tv_hint_num, "field 'tvHintNum'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLabelActivity target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once the bindings are
    // released.
    target.ivTopLeft = null;
    target.tvTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.commonToolbar = null;
    target.etLabel = null;
    target.tvHintNum = null;
    target.tvHint = null;
  }
}
