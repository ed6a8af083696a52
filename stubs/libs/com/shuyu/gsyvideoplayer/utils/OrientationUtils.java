// Stand-in for GSYVideoPlayer's OrientationUtils: the project's own player's orientation helper under the GSY name.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.prirotia.player.video.base.VideoPlayer;

public class OrientationUtils extends com.prirotia.player.video.utils.OrientationUtils {
    public OrientationUtils(Activity activity, VideoPlayer player) {
        super(activity, player);
    }
}
