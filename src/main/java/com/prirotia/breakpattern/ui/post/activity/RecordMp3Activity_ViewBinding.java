/*
 * Connects the recording screen to its layout: the constructors look up the root layout, top-bar
 * back icon and done text, waveform view, and the delete, record and audition icons by id, then
 * store them in the activity's fields. unbind clears all seven fields plus the activity reference,
 * and a second call throws IllegalStateException.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.player.voice.view.recoerd.Mp3RecordView;

public class RecordMp3Activity_ViewBinding implements Unbinder {
  private RecordMp3Activity target;

  @UiThread
  public RecordMp3Activity_ViewBinding(RecordMp3Activity target) {
    // With no source given, views are searched under the window's decor view, so the content view
    // must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordMp3Activity_ViewBinding(RecordMp3Activity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or wrong type fails binding right here, with the
    // quoted field name in the error.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.mp3RecordView = Utils.findRequiredViewAsType(source, R.id.mp3RecordView, "field 'mp3RecordView'", Mp3RecordView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    target.ivAudition = Utils.findRequiredViewAsType(source, R.id.iv_audition, "field 'ivAudition'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordMp3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root = null;
    target.ivTopLeft = null;
    target.tvTopRight = null;
    target.mp3RecordView = null;
    target.ivDelete = null;
    target.ivRecord = null;
    target.ivAudition = null;
  }
}
