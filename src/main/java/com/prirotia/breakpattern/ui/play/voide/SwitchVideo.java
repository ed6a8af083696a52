/*
 * Player whose setters swap the URL, cache flag and title on an existing instance. saveState and
 * cloneState copy playback parameters between instances through the library's cloneParams.
 */
package com.prirotia.breakpattern.ui.play.voide;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 可动态切换播放地址的播放器
 */
public class SwitchVideo extends StandardGSYVideoPlayer {


    public SwitchVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SwitchVideo(Context context) {
        super(context);
    }

    public SwitchVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchUrl(String mUrl) {
        // Sets both the current URL and the original URL to the same new value.
        this.mUrl = mUrl;
        this.mOriginUrl = mUrl;
    }

    public void setSwitchCache(boolean isCache) {
        this.mCache = isCache;
    }

    public void setSwitchTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Registers this view as the manager's listener and clears the UI at once. After 200 ms it
     * attaches the texture view and clears the UI again.
     */
    public void setSurfaceToPlay() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addTextureView();
                changeUiToClear();
            }
        }, 200);
        getGSYVideoManager().setListener(SwitchVideo.this);
        changeUiToClear();
    }

    /**
     * saveState 与 cloneState 用于在不同播放器实例之间复制播放参数
     */
    public SwitchVideo saveState() {
        SwitchVideo switchVideo = new SwitchVideo(getContext());
        cloneParams(this, switchVideo);


        return switchVideo;

    }

    public void cloneState(SwitchVideo switchSampleVideo) {
        cloneParams(switchSampleVideo, this);
    }
}
