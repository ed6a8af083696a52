/*
 * Binds the views of a CmtToolView to its fields by id and routes taps on the input, send, face
 * and more views to its onViewClicked method. The constructor must run after the layout has been
 * inflated into source. unbind reverses the binding by clearing the seven view fields and the four
 * click listeners, and a second unbind throws IllegalStateException.
 */
package com.prirotia.breakpattern.widget.input;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class CmtToolView_ViewBinding implements Unbinder {
  private CmtToolView target;

  private View etInputView;

  private View ivSendView;

  private View ivFaceView;

  private View ivMoreView;

  @UiThread
  public CmtToolView_ViewBinding(CmtToolView target) {
    // Uses the target itself as the view root, which matches a custom view binding its own
    // inflated children.
    this(target, target);
  }

  @UiThread
  public CmtToolView_ViewBinding(final CmtToolView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, when the id is absent from source, so
    // every bound id must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.et_input, "field 'etInput' and method 'onViewClicked'");
    target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'", TextView.class);
    etInputView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding the view to
    // onViewClicked, which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onViewClicked'");
    target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
    ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_face, "field 'ivFace' and method 'onViewClicked'");
    target.ivFace = Utils.castView(view, R.id.iv_face, "field 'ivFace'", ImageView.class);
    ivFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // vHas is used only as a plain View, so it needs no cast; the next two fields are cast to
    // their declared types.
    target.vHas = Utils.findRequiredView(source, R.id.v_has, "field 'vHas'");
    target.lMore = Utils.findRequiredViewAsType(source, R.id.l_more, "field 'lMore'", ConstraintLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CmtToolView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.etInput = null;
    target.ivSend = null;
    target.ivFace = null;
    target.ivMore = null;
    target.vHas = null;
    target.lMore = null;
    target.topLayout = null;

    // The saved view references let the listeners be removed after the target's fields have
    // already been nulled.
    etInputView.setOnClickListener(null);
    etInputView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
    ivFaceView.setOnClickListener(null);
    ivFaceView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
