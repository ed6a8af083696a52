/*
 * Passes splash ad events to SplashActivity: a dismissal goes through jumpWhenCanClick, so home
 * opens only while the activity is resumed, a failure calls jump() to open home at once, and the
 * other events are only logged.
 */
package com.prirotia.breakpattern.ui.start;

import com.prirotia.module_lib.utils.Debuger;
import com.baidu.mobads.SplashLpCloseListener;

class SplashAdListener implements SplashLpCloseListener {
    SplashActivity activity;

    SplashAdListener(SplashActivity context) {
        this.activity = context;
    }

    @Override
    public void onLpClosed() {
        Debuger.printfError("onLpClosed");
    }

    @Override
    public void onAdDismissed() {
        activity.jumpWhenCanClick();
    }

    @Override
    public void onAdFailed(String reason) {
        activity.jump();

    }

    @Override
    public void onAdPresent() {
        Debuger.printfError("onAdPresent");

    }

    @Override
    public void onAdClick() {
        Debuger.printfError("onAdClick");

    }

}
