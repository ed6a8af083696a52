/*
 * Connects the long-post editor screen to its layout: the constructors look up eleven views by id
 * under a source view and store them in the activity's fields, covering the top bar, title field,
 * rich text editor, bottom tool view and root layout. unbind clears every one of those fields and
 * drops the activity reference, so the object can be unbound once; a second call throws.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.post.PostToolView2;
import com.prirotia.breakpattern.widget.xrichtext.BkRickTextEditor;

public class PostLongActivity_ViewBinding implements Unbinder {
  private PostLongActivity target;

  @UiThread
  public PostLongActivity_ViewBinding(PostLongActivity target) {
    // Without an explicit source, the views are searched under the window's decor view, so the
    // activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostLongActivity_ViewBinding(PostLongActivity target, View source) {
    this.target = target;

    // Each lookup fails at once with an exception naming the quoted field if the id is absent
    // under source or the view has a different type, so layout ids and field types must stay in
    // step.
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.mRichTextEditor = Utils.findRequiredViewAsType(source, R.id.mRichTextEditor, "field 'mRichTextEditor'", BkRickTextEditor.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", PostToolView2.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostLongActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopLeft = null;
    target.tvTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.toolbarInfo = null;
    target.commonToolbar = null;
    target.etTitle = null;
    target.mRichTextEditor = null;
    target.layoutBottom = null;
    target.rootLayout = null;
  }
}
