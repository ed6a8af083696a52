/*
 * Reverses HomeTransition2: it starts at the radius covering the start view and shrinks to the
 * smaller of the start and end radii.
 */
package com.prirotia.breakpattern.transition;

import android.animation.Animator;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * 返回时的共享元素转场：页面根View以圆形收缩到共享元素的大小
 */
public class ShareElemReturnRevealTransition extends HomeTransition2 {

    public ShareElemReturnRevealTransition(View animView) {
        super(animView);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null || animView.getWidth() == 0) {
            return null;
        }
        // For example, with a start radius of 600 and an end radius of 150, the circle shrinks
        // from 600 to 150.
        return reveal(radius(startValues), Math.min(radius(startValues), radius(endValues)));
    }
}
