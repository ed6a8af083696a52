// Stand-in for GSYVideoPlayer's GSYVideoManager: the static calls, on the project's own player.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.prirotia.player.video.base.VideoPlayer;
import com.prirotia.player.video.base.VideoView;

public class GSYVideoManager {
    public static boolean backFromWindowFull(Context context) {
        return VideoPlayer.backFromWindowFull(context);
    }

    public static void releaseAllVideos() {
        VideoView.releaseAllVideos();
    }
}
