/*
 * Resizes a home list item together with two tagged descendants, and stops shared video and voice
 * playback before its children are removed during layout. updateLayoutParamsSize writes the new
 * size into this view's layout params. It then gives the child tagged "pre_view_follow_group" the
 * inner area left after padding, recursing when that child is itself a HomeItemLayout. The child
 * tagged "pre_view_roll" is shrunk by a fixed dip margin instead. removeAllViewsInLayout looks for
 * tagged preview players while they are still attached, then lets FrameLayout drop the children.
 */
package com.prirotia.breakpattern.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.ui.play.HomePreVoiceView;
import com.prirotia.breakpattern.ui.play.ListPreviewPlayer;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.player.video.VideoManager;

public class HomeItemLayout extends FrameLayout {
    public HomeItemLayout(@NonNull Context context) {
        super(context);
    }

    public HomeItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
    }

    public HomeItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only layout param fields are written and requestLayout is not called here, so the new size
     * applies on the next layout pass. If the view has no layout params yet, nothing changes.
     */
    public void updateLayoutParamsSize(int w, int h) {
        if (this.getLayoutParams() != null) {
            this.getLayoutParams().width = w;
            this.getLayoutParams().height = h;
            View video = findViewWithTag("pre_view_follow_group");
            // findViewWithTag can return this view itself, so the id comparison skips a self-match
            // instead of resizing or recursing into it. Example: w=300, h=200 with 10px padding on
            // every side gives the follow group 280x180.
            if (video instanceof HomeItemLayout && video.getId() != this.getId()) {
                ((HomeItemLayout) video).updateLayoutParamsSize(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
            } else if(video != null && video.getId() != this.getId()) {
                if(video.getLayoutParams() != null){
                    video.getLayoutParams().width = w - getPaddingLeft() - getPaddingRight();
                    video.getLayoutParams().height = h - getPaddingTop() - getPaddingBottom();
                }
            }
            // Unlike the follow group, the roll view ignores padding: its size is the new size
            // minus 15dp, converted to pixels, on each axis.
            View roll = findViewWithTag("pre_view_roll");
            if (roll != null) {
                roll.getLayoutParams().width = w - ConvertUtils.dip2px(15f);
                roll.getLayoutParams().height = h - ConvertUtils.dip2px(15f);
            }
        }
    }

    @Override
    public void removeAllViewsInLayout() {

        // This runs before super so the tagged views can still be found. A ListPreviewPlayer
        // releases the shared VideoManager player, and a HomePreVoiceView stops all list audio.
        if(findViewWithTag(R.string.home_pre_video) instanceof ListPreviewPlayer){
            VideoManager.instance().releaseMediaPlayer();
        }

        View hvv = findViewWithTag(R.string.home_pre_voice);
        if(hvv instanceof HomePreVoiceView){
            HomePreVoiceView homePreVoiceView = (HomePreVoiceView)hvv;
            ListAudioManager.getInstance().onVoiceStopAll();
        }

        super.removeAllViewsInLayout();
    }
}
