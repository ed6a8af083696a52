/*
 * Binds the long-article screen's toolbar icons and centre text, the toolbar containers, the
 * content list, the comment input, and the head, name and follow icon in the title area, then
 * clears them on unbind. Views come from the decor view unless a source view is given.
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
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.input.CmtToolView;

public class LongArticleActivity_ViewBinding implements Unbinder {
  private LongArticleActivity target;

  /**
   * Delegates to the two-argument constructor with the window's decor view, so setContentView must
   * already have run.
   */
  @UiThread
  public LongArticleActivity_ViewBinding(LongArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LongArticleActivity_ViewBinding(LongArticleActivity target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id or a view of another class raises an error
    // naming the field, so the layout must contain all ten ids.
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.cmtToolView = Utils.findRequiredViewAsType(source, R.id.cmt_tool_view, "field 'cmtToolView'", CmtToolView.class);
    target.ivTitleUserHead = Utils.findRequiredViewAsType(source, R.id.iv_title_user_head, "field 'ivTitleUserHead'", BkHeadView.class);
    target.tvTitleUserName = Utils.findRequiredViewAsType(source, R.id.tv_title_user_name, "field 'tvTitleUserName'", TextView.class);
    target.ivTitleAttention = Utils.findRequiredViewAsType(source, R.id.iv_title_attention, "field 'ivTitleAttention'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target before nulling the fields, so calling unbind twice throws
    // IllegalStateException instead of passing silently.
    LongArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity sees null in every bound field, so code that runs after unbind must
    // not touch them.
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.toolbarInfo = null;
    target.commonToolbar = null;
    target.mRecyclerView = null;
    target.cmtToolView = null;
    target.ivTitleUserHead = null;
    target.tvTitleUserName = null;
    target.ivTitleAttention = null;
  }
}
