/*
 * Fills the activity's four view fields by looking up each id in a source view and casting the
 * result to the field's type; unbind later sets those fields back to null. Each lookup fails with
 * an exception when the id is missing or the view has a different type.
 */
package com.prirotia.breakpattern.ui.post.cover;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.magicindicator.MagicIndicator;

public class TemplateActivity_ViewBinding implements Unbinder {
  private TemplateActivity target;

  @UiThread
  public TemplateActivity_ViewBinding(TemplateActivity target) {
    // Searches the whole window through the decor view, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateActivity_ViewBinding(TemplateActivity target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivTemplate = Utils.findRequiredViewAsType(source, R.id.iv_template, "field 'ivTemplate'", ImageView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.mMagicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivTemplate = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
  }
}
