/*
 * Binds fourteen view fields of MessageMainActivity by id and clears them on unbind. The fields
 * are the toolbar views, a label, a count and a row container for each of notice, like and reply,
 * and the message list. The fields hold views only between construction and unbind.
 */
package com.prirotia.breakpattern.ui.message.activity;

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

public class MessageMainActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind and null afterwards; unbind uses this to detect a repeated call.
   */
  private MessageMainActivity target;

  @UiThread
  public MessageMainActivity_ViewBinding(MessageMainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageMainActivity_ViewBinding(MessageMainActivity target, View source) {
    this.target = target;

    // Any missing id or mismatched type stops binding with an error that names the field given in
    // the description string.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    // Notice, like and reply each bind three views: a label TextView, a count TextView and a
    // RelativeLayout row.
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvNoticeNum = Utils.findRequiredViewAsType(source, R.id.tv_notice_num, "field 'tvNoticeNum'", TextView.class);
    target.lNotice = Utils.findRequiredViewAsType(source, R.id.l_notice, "field 'lNotice'", RelativeLayout.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.lLike = Utils.findRequiredViewAsType(source, R.id.l_like, "field 'lLike'", RelativeLayout.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.tvReplyNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tvReplyNum'", TextView.class);
    target.lReply = Utils.findRequiredViewAsType(source, R.id.l_reply, "field 'lReply'", RelativeLayout.class);
    // The message list is bound only as a RecyclerView; no adapter or layout manager is set here.
    target.rcvMsg = Utils.findRequiredViewAsType(source, R.id.rcv_msg, "field 'rcvMsg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageMainActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen fields are set to null, so the activity keeps no view references after
    // unbinding.
    target.commonToolbar = null;
    target.toolbarInfo = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.tvNotice = null;
    target.tvNoticeNum = null;
    target.lNotice = null;
    target.tvLike = null;
    target.tvLikeNum = null;
    target.lLike = null;
    target.tvReply = null;
    target.tvReplyNum = null;
    target.lReply = null;
    target.rcvMsg = null;
  }
}
