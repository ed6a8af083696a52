/*
 * Binds the comment-detail screen's toolbar containers, top-left icon, centre text, child-comment
 * list and comment input into the activity's fields, and clears them again on unbind. The
 * one-argument constructor looks the views up in the window's decor view, so it must run after the
 * content view is set.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.input.CmtToolView;

public class CommentDetailsActivity_ViewBinding implements Unbinder {
  private CommentDetailsActivity target;

  @UiThread
  public CommentDetailsActivity_ViewBinding(CommentDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailsActivity_ViewBinding(CommentDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the layout
    // or the view is not of the given class.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.rcChildComment = Utils.findRequiredViewAsType(source, R.id.rc_child_comment, "field 'rcChildComment'", RecyclerView.class);
    target.cmtToolView = Utils.findRequiredViewAsType(source, R.id.cmt_tool_view, "field 'cmtToolView'", CmtToolView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailsActivity target = this.target;
    // A second unbind throws; target is cleared first so the binding no longer references the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.toolbarInfo = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.rcChildComment = null;
    target.cmtToolView = null;
  }
}
