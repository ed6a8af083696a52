// Stand-in for GSYVideoPlayer's GSYSampleCallBack: the project's own player's callback adapter under the GSY name, plus the start/stop click events.
package com.shuyu.gsyvideoplayer.listener;

import com.prirotia.player.video.listener.SampleListener;

public class GSYSampleCallBack extends SampleListener {
    public void onClickStartIcon(String url, Object... objects) {
    }

    public void onClickStop(String url, Object... objects) {
    }
}
