/*
 * Connects MusicFragment's annotated view fields to the views in its inflated layout and clears
 * them again. The constructor finds each view by id and casts it to the field's type.
 * ButterKnife's findRequiredViewAsType throws if a view is missing or has another type. unbind
 * sets every field to null, which is why the fragment's player callbacks check each view for null
 * before use.
 */
package com.prirotia.breakpattern.ui.article.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.CircleImageView;

public class MusicFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared.
   */
  private MusicFragment target;

  @UiThread
  public MusicFragment_ViewBinding(MusicFragment target, View source) {
    this.target = target;

    target.ivMusicBg = Utils.findRequiredViewAsType(source, R.id.iv_music_bg, "field 'ivMusicBg'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", CircleImageView.class);
    target.ivCenter = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'ivCenter'", CircleImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.musicSeekBar = Utils.findRequiredViewAsType(source, R.id.musicSeekBar, "field 'musicSeekBar'", SeekBar.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.tvMusicTotal = Utils.findRequiredViewAsType(source, R.id.tv_musicTotal, "field 'tvMusicTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicFragment target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so this binding no longer
    // holds the fragment.
    this.target = null;

    target.ivMusicBg = null;
    target.ivCover = null;
    target.ivCenter = null;
    target.ivPlay = null;
    target.musicSeekBar = null;
    target.tvCurrent = null;
    target.tvMusicTotal = null;
  }
}
