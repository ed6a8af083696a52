/*
 * Binds the video article screen's top player, linked recycler view, comment input and root view
 * to the activity's fields, and nulls them on unbind.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.ui.play.voide.ElasticAdVideoPlayer;
import com.prirotia.breakpattern.widget.input.CmtToolView;
import com.prirotia.module_lib.weight.LinkRecyclerView;

public class VideoArticleActivity_ViewBinding implements Unbinder {
  private VideoArticleActivity target;

  @UiThread
  public VideoArticleActivity_ViewBinding(VideoArticleActivity target) {
    // Looks the views up in the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoArticleActivity_ViewBinding(VideoArticleActivity target, View source) {
    this.target = target;

    // topPlayer must be an ElasticAdVideoPlayer in the layout; a missing id or a different class
    // raises an error naming the field.
    target.topPlayer = Utils.findRequiredViewAsType(source, R.id.top_player, "field 'topPlayer'", ElasticAdVideoPlayer.class);
    target.mLinkRecyclerView = Utils.findRequiredViewAsType(source, R.id.mLinkRecyclerView, "field 'mLinkRecyclerView'", LinkRecyclerView.class);
    target.cmtToolView = Utils.findRequiredViewAsType(source, R.id.cmt_tool_view, "field 'cmtToolView'", CmtToolView.class);
    target.rlRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.topPlayer = null;
    target.mLinkRecyclerView = null;
    target.cmtToolView = null;
    target.rlRoot = null;
  }
}
