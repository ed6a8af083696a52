/*
 * Looks up nine views by id in a root view and stores them in the matching package-visible fields
 * of CoverDesignActivity, then clears them again on unbind. The one-argument constructor uses the
 * activity window's decor view as the root. Each lookup goes through Utils.findRequiredViewAsType,
 * which throws an exception naming the field when a view is absent or has another type, so every
 * id must exist in the layout with that type.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.post.DesignCoverView;

public class CoverDesignActivity_ViewBinding implements Unbinder {
  private CoverDesignActivity target;

  @UiThread
  public CoverDesignActivity_ViewBinding(CoverDesignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoverDesignActivity_ViewBinding(CoverDesignActivity target, View source) {
    this.target = target;

    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.fragmentView = Utils.findRequiredViewAsType(source, R.id.fragmentView, "field 'fragmentView'", RelativeLayout.class);
    target.bannerFlipper = Utils.findRequiredViewAsType(source, R.id.banner_flipper, "field 'bannerFlipper'", ViewFlipper.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.mDesignCoverView = Utils.findRequiredViewAsType(source, R.id.mDesignCoverView, "field 'mDesignCoverView'", DesignCoverView.class);
    target.rgDesign = Utils.findRequiredViewAsType(source, R.id.rg_design, "field 'rgDesign'", RadioGroup.class);
    target.rbSubtitle = Utils.findRequiredViewAsType(source, R.id.rb_subtitle, "field 'rbSubtitle'", TextView.class);
    target.flTypeContent = Utils.findRequiredViewAsType(source, R.id.fl_type_content, "field 'flTypeContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverDesignActivity target = this.target;
    // A second unbind throws because target is cleared on the first call. Nulling the fields
    // afterwards releases the views the activity still references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopLeft = null;
    target.tvTopRight = null;
    target.fragmentView = null;
    target.bannerFlipper = null;
    target.tvAdd = null;
    target.mDesignCoverView = null;
    target.rgDesign = null;
    target.rbSubtitle = null;
    target.flTypeContent = null;
  }
}
