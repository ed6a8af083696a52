// Stand-in for GSYVideoPlayer's LockClickListener: the project's own player's lock listener under the GSY name.
package com.shuyu.gsyvideoplayer.listener;

public interface LockClickListener extends com.prirotia.player.video.listener.LockClickListener {
}
