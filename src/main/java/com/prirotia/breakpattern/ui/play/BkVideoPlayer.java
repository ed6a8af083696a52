/*
 * Adds state queries to the switchable video player and holds the attachment URL that subclasses
 * fill in, used to test whether a player shows a given clip.
 */
package com.prirotia.breakpattern.ui.play;

import android.content.Context;
import android.util.AttributeSet;

import com.prirotia.breakpattern.ui.play.voide.SwitchVideo;

public class BkVideoPlayer extends SwitchVideo {

    protected String attachmentUrl = "";

    public BkVideoPlayer(Context context) {
        super(context);
    }

    public BkVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BkVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Preparing and buffering both count as playing, so a player that is still loading reports
     * true.
     */
    public boolean isPlaying() {
        return mCurrentState == CURRENT_STATE_PLAYING ||
                mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START ||
                mCurrentState == CURRENT_STATE_PREPAREING;
    }

    public boolean isPaused() {
        return mCurrentState == CURRENT_STATE_PAUSE;
    }

    /**
     * attachmentUrl is set by subclasses; a null url always gives false.
     */
    public boolean isSameUrl(String url) {
        return url != null && url.equals(attachmentUrl);
    }
}
