/*
 * Butter Knife binding that finds each bound child of ListMusicPlayer by id in the source view and
 * assigns it to the player's field, and unbind sets all nine fields to null. The one-argument
 * constructor uses the player itself as the source, which matches ButterKnife.bind(this) in
 * initView.
 */
package com.prirotia.breakpattern.ui.play.music.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.CircleImageView;
import com.prirotia.module_lib.weight.ShapeImageView;

public class ListMusicPlayer_ViewBinding implements Unbinder {

    private ListMusicPlayer target;

    @UiThread
    public ListMusicPlayer_ViewBinding(ListMusicPlayer target) {
        this(target, target);
    }

    @UiThread
    public ListMusicPlayer_ViewBinding(ListMusicPlayer target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException that names the field when the id is missing
        // or the view is of another type.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ShapeImageView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
        target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", CircleImageView.class);
        target.ivCenter = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'ivCenter'", CircleImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.lPlay = Utils.findRequiredViewAsType(source, R.id.l_play, "field 'lPlay'", FrameLayout.class);
        target.musicSeekBar = Utils.findRequiredViewAsType(source, R.id.musicSeekBar, "field 'musicSeekBar'", SeekBar.class);
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
        target.tvMusicTotal = Utils.findRequiredViewAsType(source, R.id.tv_musicTotal, "field 'tvMusicTotal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListMusicPlayer target = this.target;
        // A second unbind throws an exception instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later call reaches the exception above.
        this.target = null;

        target.ivCover = null;
        target.ivHead = null;
        target.ivMask = null;
        target.ivCenter = null;
        target.ivPlay = null;
        target.lPlay = null;
        target.musicSeekBar = null;
        target.tvCurrent = null;
        target.tvMusicTotal = null;
    }
}
