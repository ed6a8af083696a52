/*
 * Assigns the eight toolbar and editor views of UpdateUserMoodActivity from its layout and nulls
 * them when unbound. The one-argument constructor searches the window's decor view, and the other
 * searches any given root. Every lookup is required: a missing id or a view of another type throws
 * with the field's name.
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

public class UpdateUserMoodActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here makes a second unbind throw.
   */
  private UpdateUserMoodActivity target;

  @UiThread
  public UpdateUserMoodActivity_ViewBinding(UpdateUserMoodActivity target) {
    // Delegates so both constructors share one set of lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateUserMoodActivity_ViewBinding(UpdateUserMoodActivity target, View source) {
    this.target = target;

    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvHintNum = Utils.findRequiredViewAsType(source, R.id.tv_hint_num, "field 'tvHintNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateUserMoodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.ivTopLeft = null;
    target.tvTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.commonToolbar = null;
    target.etName = null;
    target.tvHintNum = null;
  }
}
