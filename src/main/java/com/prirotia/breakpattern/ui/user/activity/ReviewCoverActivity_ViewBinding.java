/*
 * Looks up the views of a ReviewCoverActivity layout, stores them into that activity's fields, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, and
 * the two-argument one searches any given root, so both share the same lookups. The activity's
 * fields hold views only between construction and unbind, and unbind may run only once.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.ui.post.widget.OverlayView2;
import com.prirotia.breakpattern.ui.post.widget.picture.DesignImageView;
import com.prirotia.breakpattern.ui.post.widget.sticker.BkStickerView;
import com.prirotia.breakpattern.widget.cover.DesignBgView;

public class ReviewCoverActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It is null after unbind, which is how a second
   * unbind is detected.
   */
  private ReviewCoverActivity target;

  @UiThread
  public ReviewCoverActivity_ViewBinding(ReviewCoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewCoverActivity_ViewBinding(ReviewCoverActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. If the id is
    // absent or the view has another type, it fails with an exception whose message names the
    // field.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvChangeCover = Utils.findRequiredViewAsType(source, R.id.tv_change_cover, "field 'tvChangeCover'", TextView.class);
    target.designBgView = Utils.findRequiredViewAsType(source, R.id.designBgView, "field 'designBgView'", DesignBgView.class);
    target.mDesignImageView = Utils.findRequiredViewAsType(source, R.id.mDesignImageView, "field 'mDesignImageView'", DesignImageView.class);
    target.mOverlayView = Utils.findRequiredViewAsType(source, R.id.mOverlayView, "field 'mOverlayView'", OverlayView2.class);
    target.mStickerView = Utils.findRequiredViewAsType(source, R.id.mStickerView, "field 'mStickerView'", BkStickerView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvFrame = Utils.findRequiredViewAsType(source, R.id.tv_frame, "field 'tvFrame'", TextView.class);
    target.flMore = Utils.findRequiredViewAsType(source, R.id.fl_more, "field 'flMore'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewCoverActivity target = this.target;
    // A repeated unbind finds target null and throws instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvSave = null;
    target.tvChangeCover = null;
    target.designBgView = null;
    target.mDesignImageView = null;
    target.mOverlayView = null;
    target.mStickerView = null;
    target.tvText = null;
    target.tvFrame = null;
    target.flMore = null;
  }
}
