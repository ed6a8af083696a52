/*
 * Binds the voice article screen's views, eleven in all: the head, name and follow icon in the
 * title, the toolbar icons, centre text and containers, the detail list, the comment input and the
 * root. It nulls each one on unbind. Views are found in the given source view or, with the
 * one-argument constructor, in the window's decor view.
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

public class VoiceArticleActivity_ViewBinding implements Unbinder {
  private VoiceArticleActivity target;

  @UiThread
  public VoiceArticleActivity_ViewBinding(VoiceArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceArticleActivity_ViewBinding(VoiceArticleActivity target, View source) {
    this.target = target;

    // These three fields use snake_case names and the quoted strings match them, so renaming a
    // field in the activity means renaming it here as well.
    target.iv_title_user_head = Utils.findRequiredViewAsType(source, R.id.iv_title_user_head, "field 'iv_title_user_head'", BkHeadView.class);
    target.tv_title_user_name = Utils.findRequiredViewAsType(source, R.id.tv_title_user_name, "field 'tv_title_user_name'", TextView.class);
    target.iv_title_attention = Utils.findRequiredViewAsType(source, R.id.iv_title_attention, "field 'iv_title_attention'", ImageView.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    // detailsScroll is bound as a RecyclerView, so the view with this id in the layout must be a
    // RecyclerView or a subclass of it.
    target.detailsScroll = Utils.findRequiredViewAsType(source, R.id.details_scroll, "field 'detailsScroll'", RecyclerView.class);
    target.cmtToolView = Utils.findRequiredViewAsType(source, R.id.cmt_tool_view, "field 'cmtToolView'", CmtToolView.class);
    // rlRoot is bound as a plain View, so any view class is accepted for this id.
    target.rlRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceArticleActivity target = this.target;
    // A second unbind throws, because target is released before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_title_user_head = null;
    target.tv_title_user_name = null;
    target.iv_title_attention = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.toolbarInfo = null;
    target.commonToolbar = null;
    target.detailsScroll = null;
    target.cmtToolView = null;
    target.rlRoot = null;
  }
}
