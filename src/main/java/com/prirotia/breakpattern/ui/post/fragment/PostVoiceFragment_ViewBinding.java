/*
 * Binds the views of a voice post layout to the fields of a PostVoiceFragment, and clears them
 * again. The constructor finds each view by id under the given root view and stores it in the
 * matching fragment field. unbind later sets those same fields to null. The stored target doubles
 * as a flag: once unbind has cleared it, a second unbind throws instead of running again.
 */
package com.prirotia.breakpattern.ui.post.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.CircleImageView;

public class PostVoiceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is null once unbind has run.
   */
  private PostVoiceFragment target;

  @UiThread
  public PostVoiceFragment_ViewBinding(PostVoiceFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException if the id is missing under source
    // or the view is not of the given class. The quoted field name goes into that error message.
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.l_edit_cover = Utils.findRequiredViewAsType(source, R.id.l_edit_cover, "field 'l_edit_cover'", FrameLayout.class);
    // vMask is stored as a plain View, so this lookup checks only that the view exists and does no
    // type check.
    target.vMask = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask'");
    target.tvEditCover = Utils.findRequiredViewAsType(source, R.id.tv_edit_cover, "field 'tvEditCover'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.ivCenter = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'ivCenter'", CircleImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.lPlay = Utils.findRequiredViewAsType(source, R.id.l_play, "field 'lPlay'", FrameLayout.class);
    target.musicSeekBar = Utils.findRequiredViewAsType(source, R.id.musicSeekBar, "field 'musicSeekBar'", SeekBar.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.tvMusicTotal = Utils.findRequiredViewAsType(source, R.id.tv_musicTotal, "field 'tvMusicTotal'", TextView.class);
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voice_layout, "field 'voiceLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostVoiceFragment target = this.target;
    // Reading the field into a local and checking it before clearing makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a failure partway through still leaves the
    // binding marked as cleared.
    this.target = null;

    // Nulling each bound field drops the fragment's references to the old view tree.
    target.iv_cover = null;
    target.l_edit_cover = null;
    target.vMask = null;
    target.tvEditCover = null;
    target.ivHead = null;
    target.ivCenter = null;
    target.ivPlay = null;
    target.lPlay = null;
    target.musicSeekBar = null;
    target.tvCurrent = null;
    target.tvMusicTotal = null;
    target.voiceLayout = null;
  }
}
