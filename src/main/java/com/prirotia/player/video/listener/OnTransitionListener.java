/*
 * Gives empty bodies for every Transition.TransitionListener callback, so a caller can subclass it
 * and override only the transition events it needs, such as the end.
 */
package com.prirotia.player.video.listener;

import android.transition.Transition;

/**
 * 转场动画监听的空实现，按需重写
 */
public class OnTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
