/*
 * Fills a CoverDesignActivity2's view fields with views from its layout and later clears them
 * again. The one-argument constructor searches the whole window, and the two-argument constructor
 * searches under the given root. Each field is resolved by id and checked against its expected
 * class, so a missing view or a view of the wrong type throws during construction. unbind nulls
 * the same fields and works only once per binding.
 */
package com.prirotia.breakpattern.ui.post.cover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.ui.post.widget.CoverMoreView;
import com.prirotia.breakpattern.ui.post.widget.OverlayView2;
import com.prirotia.breakpattern.ui.post.widget.picture.DesignImageView;
import com.prirotia.breakpattern.ui.post.widget.sticker.BkStickerView;
import com.prirotia.breakpattern.widget.ToggleRadioButton;
import com.prirotia.breakpattern.widget.cover.DesignBgView;

public class CoverDesignActivity2_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it stays non-null until unbind, and null afterwards
   * marks the binding as cleared.
   */
  private CoverDesignActivity2 target;

  @UiThread
  public CoverDesignActivity2_ViewBinding(CoverDesignActivity2 target) {
    // Uses the window's decor view as the search root, so every view in the window can be found;
    // the activity's content must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoverDesignActivity2_ViewBinding(CoverDesignActivity2 target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id is absent under source or the view cannot be
    // cast to the given class, using the quoted field name in its message, so a layout missing any
    // of these ids fails here instead of leaving a null field.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", ConstraintLayout.class);
    target.ivOperateBack = Utils.findRequiredViewAsType(source, R.id.iv_operate_back, "field 'ivOperateBack'", ImageView.class);
    target.ivOperateRecover = Utils.findRequiredViewAsType(source, R.id.iv_operate_recover, "field 'ivOperateRecover'", ImageView.class);
    target.designBgView = Utils.findRequiredViewAsType(source, R.id.designBgView, "field 'designBgView'", DesignBgView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ConstraintLayout.class);
    target.rbLattice = Utils.findRequiredViewAsType(source, R.id.rb_lattice, "field 'rbLattice'", ToggleRadioButton.class);
    target.rbAdjust = Utils.findRequiredViewAsType(source, R.id.rb_adjust, "field 'rbAdjust'", ToggleRadioButton.class);
    target.rbTemplate = Utils.findRequiredViewAsType(source, R.id.rb_template, "field 'rbTemplate'", ToggleRadioButton.class);
    target.rbAdd = Utils.findRequiredViewAsType(source, R.id.rb_add, "field 'rbAdd'", ToggleRadioButton.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RadioGroup.class);
    target.flTypeContent = Utils.findRequiredViewAsType(source, R.id.fl_type_content, "field 'flTypeContent'", FrameLayout.class);
    target.flMore = Utils.findRequiredViewAsType(source, R.id.fl_more, "field 'flMore'", CoverMoreView.class);
    target.mDesignImageView = Utils.findRequiredViewAsType(source, R.id.mDesignImageView, "field 'mDesignImageView'", DesignImageView.class);
    target.mOverlayView = Utils.findRequiredViewAsType(source, R.id.mOverlayView, "field 'mOverlayView'", OverlayView2.class);
    target.mStickerView = Utils.findRequiredViewAsType(source, R.id.mStickerView, "field 'mStickerView'", BkStickerView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local so that the check and the nulling below work on the same
    // reference.
    CoverDesignActivity2 target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks this binding as used, so any later unbind call hits the
    // check above.
    this.target = null;

    // Dropping each view reference stops the activity's fields from keeping the view tree
    // reachable after unbind; the list matches the fields assigned in the constructor.
    target.rootLayout = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.tvTopRight = null;
    target.toolbarLayout = null;
    target.ivOperateBack = null;
    target.ivOperateRecover = null;
    target.designBgView = null;
    target.contentLayout = null;
    target.rbLattice = null;
    target.rbAdjust = null;
    target.rbTemplate = null;
    target.rbAdd = null;
    target.bottomLayout = null;
    target.flTypeContent = null;
    target.flMore = null;
    target.mDesignImageView = null;
    target.mOverlayView = null;
    target.mStickerView = null;
    target.ivShare = null;
  }
}
