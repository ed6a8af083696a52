/*
 * Finds the recommend fragment's list, refresh container, music player widgets and label image by
 * id in a source view and stores them into the fragment's fields; unbind clears them all. Every
 * lookup is required, so a missing id or mismatched type throws during construction. No click
 * listeners are set here.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.ui.play.music.home.HomeMusicPlayer;
import com.prirotia.refresh.bk.BkHomeFrameLayout;

import pl.droidsonroids.gif.GifImageView;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.rcView = Utils.findRequiredViewAsType(source, R.id.rc_view, "field 'rcView'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", BkHomeFrameLayout.class);
    target.homeMusicPlayer = Utils.findRequiredViewAsType(source, R.id.homeMusicPlayer, "field 'homeMusicPlayer'", HomeMusicPlayer.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // homeMusicLayout is a ConstraintLayout Group, so it refers to a set of other views in the
    // layout rather than holding them as children.
    target.homeMusicLayout = Utils.findRequiredViewAsType(source, R.id.homeMusicLayout, "field 'homeMusicLayout'", Group.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.mLabel, "field 'mLabel'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcView = null;
    target.refreshView = null;
    target.homeMusicPlayer = null;
    target.vLine = null;
    target.homeMusicLayout = null;
    target.mLabel = null;
  }
}
