/*
 * Binds CmtInputWindow's views into the target's fields, looking them up from its window's decor
 * view or from a given root. Clicks on the input field and on three icon buttons go to
 * target.onViewClicked through debounced listeners. The four clickable views are also kept in this
 * binder so that unbind can detach their listeners. unbind nulls every bound field and may run
 * only once.
 */
package com.prirotia.breakpattern.window.input;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

import sj.keyboard.widget.EmoticonsEditText;

@SuppressWarnings("ALL")
public class CmtInputWindow_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target means the bindings were already released.
   */
  private CmtInputWindow target;

  /**
   * Kept only so unbind can remove this view's click listener; the other three click-view fields
   * follow the same pattern.
   */
  private View etInputClickView;

  private View ivSendClickView;

  private View ivFaceClickView;

  private View ivMoreClickView;

  @UiThread
  public CmtInputWindow_ViewBinding(CmtInputWindow target) {
    // Uses the window's decor view as the lookup root, so the target's content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CmtInputWindow_ViewBinding(final CmtInputWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from source, so a
    // layout without et_input stops binding at this point.
    view = Utils.findRequiredView(source, R.id.et_input, "field 'etInput' and method 'onViewClicked'");
    target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'", EmoticonsEditText.class);
    etInputClickView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession. All four views share
    // one onViewClicked handler, which receives the clicked view and can tell them apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onViewClicked'");
    target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
    ivSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_face, "field 'ivFace' and method 'onViewClicked'");
    target.ivFace = Utils.castView(view, R.id.iv_face, "field 'ivFace'", ImageView.class);
    ivFaceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views are bound without listeners, so unbind only has to null their fields.
    target.vHas = Utils.findRequiredView(source, R.id.v_has, "field 'vHas'");
    target.lMore = Utils.findRequiredViewAsType(source, R.id.l_more, "field 'lMore'", ConstraintLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.expandView = Utils.findRequiredViewAsType(source, R.id.expandView, "field 'expandView'", FrameLayout.class);
    target.cmtRootLayout = Utils.findRequiredViewAsType(source, R.id.cmt_root_layout, "field 'cmtRootLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CmtInputWindow target = this.target;
    // A second unbind throws instead of doing nothing, because the click-view fields below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.ivSend = null;
    target.ivFace = null;
    target.ivMore = null;
    target.vHas = null;
    target.lMore = null;
    target.topLayout = null;
    target.expandView = null;
    target.cmtRootLayout = null;

    // Removing each listener drops the anonymous listener's reference to target, which the view
    // would otherwise keep.
    etInputClickView.setOnClickListener(null);
    etInputClickView = null;
    ivSendClickView.setOnClickListener(null);
    ivSendClickView = null;
    ivFaceClickView.setOnClickListener(null);
    ivFaceClickView = null;
    ivMoreClickView.setOnClickListener(null);
    ivMoreClickView = null;
  }
}
