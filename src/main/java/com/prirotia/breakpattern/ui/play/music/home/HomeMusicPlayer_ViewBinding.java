/*
 * Connects HomeMusicPlayer's annotated fields to the views with matching ids under a source view,
 * and later clears them. The constructor assigns each field with findRequiredViewAsType, which
 * fails if a view is missing or has the wrong type; vLoading is taken as a plain View. unbind sets
 * the same fields to null and works only once per binding.
 */
package com.prirotia.breakpattern.ui.play.music.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkHeadView;

public class HomeMusicPlayer_ViewBinding implements Unbinder {
  private HomeMusicPlayer target;

  @UiThread
  public HomeMusicPlayer_ViewBinding(HomeMusicPlayer target) {
    // Uses the target itself as the view hierarchy to search.
    this(target, target);
  }

  @UiThread
  public HomeMusicPlayer_ViewBinding(HomeMusicPlayer target, View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", BkHeadView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.musicSeekBar = Utils.findRequiredViewAsType(source, R.id.musicSeekBar, "field 'musicSeekBar'", SeekBar.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivPlayBtn = Utils.findRequiredViewAsType(source, R.id.iv_play_btn, "field 'ivPlayBtn'", ImageView.class);
    target.vLoading = Utils.findRequiredView(source, R.id.v_loading, "field 'vLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMusicPlayer target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.userName = null;
    target.tvInfo = null;
    target.musicSeekBar = null;
    target.tvPlayTime = null;
    target.tvTotalTime = null;
    target.ivClose = null;
    target.ivPlayBtn = null;
    target.vLoading = null;
  }
}
