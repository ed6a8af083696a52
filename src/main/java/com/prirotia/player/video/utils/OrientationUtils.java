/*
 * Makes the activity follow the device's physical angle, requesting sensor landscape near 90 or
 * 270 degrees and portrait near upright. After a manual switch by resolveByClick or
 * backToProtVideo, sensor readings are ignored until the device itself reaches the requested
 * orientation, so the sensor does not undo the click at once.
 */
package com.prirotia.player.video.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.prirotia.player.video.base.VideoPlayer;

/**
 * 跟随重力感应切换横竖屏；点击切换后，要等设备实际转到同一方向才重新跟随感应
 */
public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;
    private int land;
    /**
     * The orientation (0 portrait, 1 landscape) to wait for before following the sensor again; -1
     * when not waiting.
     */
    private int waitFor = -1;

    public OrientationUtils(Activity activity, VideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int o) {
                if (o == ORIENTATION_UNKNOWN) return;
                // For example, 10 degrees gives 0, 100 gives 1, and 45 gives -1, which is ignored.
                int target = (o < 30 || o > 330) ? 0 : ((o > 60 && o < 120) || (o > 240 && o < 300)) ? 1 : -1;
                if (target < 0) return;
                if (waitFor >= 0) {
                    if (target == waitFor) waitFor = -1;
                    return;
                }
                if (target != land) setLand(target);
            }
        };
        listener.enable();
    }

    private void setLand(int land) {
        this.land = land;
        activity.setRequestedOrientation(land == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setEnable(boolean enable) {
        if (enable) listener.enable();
        else listener.disable();
    }

    /**
     * 点击全屏按钮：横竖屏互换
     */
    public void resolveByClick() {
        setLand(1 - land);
        waitFor = land;
    }

    /**
     * 回到竖屏
     */
    public void backToProtVideo() {
        if (land == 0) return;
        setLand(0);
        waitFor = 0;
    }

    public void releaseListener() {
        listener.disable();
    }
}
