/*
 * ButterKnife binding for TextDesignView: the constructor looks up each @BindView id in the source
 * view and stores the result in the target's field, and unbind sets those fields to null again.
 * ButterKnife.bind(this) in TextDesignView uses the one-argument constructor, where the target
 * itself is the view searched.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.TabStrip;

public class TextDesignView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private TextDesignView target;

  @UiThread
  public TextDesignView_ViewBinding(TextDesignView target) {
    this(target, target);
  }

  @UiThread
  public TextDesignView_ViewBinding(TextDesignView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.tvTextStyleName = Utils.findRequiredViewAsType(source, R.id.tv_text_style_name, "field 'tvTextStyleName'", TextView.class);
    target.rcTextStyle = Utils.findRequiredViewAsType(source, R.id.rc_text_style, "field 'rcTextStyle'", RecyclerView.class);
    target.lTextStyle = Utils.findRequiredViewAsType(source, R.id.l_text_style, "field 'lTextStyle'", ConstraintLayout.class);
    target.rcTextColor = Utils.findRequiredViewAsType(source, R.id.rc_text_color, "field 'rcTextColor'", RecyclerView.class);
    // vLine is declared as a plain View, so it is looked up without a type check.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.ivTextClose = Utils.findRequiredViewAsType(source, R.id.iv_text_close, "field 'ivTextClose'", ImageView.class);
    target.ivTextOk = Utils.findRequiredViewAsType(source, R.id.iv_text_ok, "field 'ivTextOk'", ImageView.class);
    target.rbTextStyle = Utils.findRequiredViewAsType(source, R.id.rb_text_style, "field 'rbTextStyle'", RadioButton.class);
    target.rbTextColor = Utils.findRequiredViewAsType(source, R.id.rb_text_color, "field 'rbTextColor'", RadioButton.class);
    target.rgText = Utils.findRequiredViewAsType(source, R.id.rg_text, "field 'rgText'", RadioGroup.class);
    target.vTabStrip = Utils.findRequiredViewAsType(source, R.id.vTabStrip, "field 'vTabStrip'", TabStrip.class);
  }

  /**
   * Subclasses overriding unbind must call this. It clears the target reference before setting the
   * fields to null, and calling it twice throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    TextDesignView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTextStyleName = null;
    target.rcTextStyle = null;
    target.lTextStyle = null;
    target.rcTextColor = null;
    target.vLine = null;
    target.ivTextClose = null;
    target.ivTextOk = null;
    target.rbTextStyle = null;
    target.rbTextColor = null;
    target.rgText = null;
    target.vTabStrip = null;
  }
}
