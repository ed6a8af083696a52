/*
 * Looks up each view of the topic-details screen by resource id in a view tree and stores it into
 * the matching field of the activity, then sets those fields back to null on unbind. The
 * one-argument constructor searches the window's decor view, while the two-argument one accepts
 * any root view. Lookups need the layout to be in place, so binding has to follow setting the
 * content view. unbind works once per binding; a second call throws.
 */
package com.prirotia.breakpattern.ui.topic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.weight.ratio.RatioImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class TopicDetailsActivity2_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null on unbind, and that null marks the bindings as cleared.
   */
  private TopicDetailsActivity2 target;

  @UiThread
  public TopicDetailsActivity2_ViewBinding(TopicDetailsActivity2 target) {
    // Uses the whole window's decor view as the search root, so every id below must be somewhere
    // in the activity's current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailsActivity2_ViewBinding(TopicDetailsActivity2 target, View source) {
    this.target = target;

    // Each lookup passes a field description that the library puts into its error if the id is
    // missing or the view has another type, so one absent view makes the constructor fail rather
    // than leave a null field.
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rl_tool_bar, "field 'rlToolBar'", RelativeLayout.class);
    target.ivToolbarBg = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_bg, "field 'ivToolbarBg'", ImageView.class);
    target.ivTopicBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopicBg'", RatioImageView.class);
    // This one uses the untyped lookup with no class check, so any View found under this id is
    // accepted.
    target.ivBgTop = Utils.findRequiredView(source, R.id.iv_bg_top, "field 'ivBgTop'");
    target.ivTopicCover = Utils.findRequiredViewAsType(source, R.id.iv_topic_cover, "field 'ivTopicCover'", ImageView.class);
    target.tvTopicName = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'tvTopicName'", TextView.class);
    target.tvTopicDescribe = Utils.findRequiredViewAsType(source, R.id.tv_topic_describe, "field 'tvTopicDescribe'", TextView.class);
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num_1, "field 'tvNum1'", TextView.class);
    target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_num_2, "field 'tvNum2'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The list field takes its view from the id mRecyclerView, not from an id shaped like its
    // field name.
    target.rcArticle = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'rcArticle'", RecyclerView.class);
    target.attentionView = Utils.findRequiredViewAsType(source, R.id.attentionView, "field 'attentionView'", AttentionView.class);
    target.ivPostBtn = Utils.findRequiredViewAsType(source, R.id.iv_post_btn, "field 'ivPostBtn'", ImageView.class);
    target.tvPostBtn = Utils.findRequiredViewAsType(source, R.id.tv_post_btn, "field 'tvPostBtn'", TextView.class);
    target.lPostBtn = Utils.findRequiredViewAsType(source, R.id.l_post_btn, "field 'lPostBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailsActivity2 target = this.target;
    // Reading the target into a local and clearing the field before nulling the views makes a
    // repeated unbind throw at this check instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to the views after unbinding.
    target.ivTopLeft = null;
    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.toolBar = null;
    target.rlToolBar = null;
    target.ivToolbarBg = null;
    target.ivTopicBg = null;
    target.ivBgTop = null;
    target.ivTopicCover = null;
    target.tvTopicName = null;
    target.tvTopicDescribe = null;
    target.tvNum1 = null;
    target.tvNum2 = null;
    target.tvTitle = null;
    target.rcArticle = null;
    target.attentionView = null;
    target.ivPostBtn = null;
    target.tvPostBtn = null;
    target.lPostBtn = null;
  }
}
