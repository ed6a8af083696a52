/*
 * Captures the width and height of the view at the start and the end of the transition, turns each
 * into the radius of the circle that covers it, and animates animView with a circular reveal
 * between the two. Subclasses reuse radius and reveal and only choose the start and end radii.
 */
package com.prirotia.breakpattern.transition;

import android.animation.Animator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/**
 * 进入详情的共享元素转场：页面根View从共享元素的大小以圆形展开到全屏
 */
public class HomeTransition2 extends Transition {
    /**
     * Keys under which capture stores the sizes in TransitionValues; radius reads them back.
     */
    private static final String WIDTH = "HomeTransition2:width";
    private static final String HEIGHT = "HomeTransition2:height";
    protected final View animView;

    public HomeTransition2(View animView) {
        this.animView = animView;
    }

    private void capture(TransitionValues values) {
        values.values.put(WIDTH, values.view.getWidth());
        values.values.put(HEIGHT, values.view.getHeight());
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        capture(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        capture(transitionValues);
    }

    protected static float radius(TransitionValues values) {
        if (values == null) return 0;
        int w = (Integer) values.values.get(WIDTH), h = (Integer) values.values.get(HEIGHT);
        // Half the diagonal, the smallest circle around the center that covers the whole view: 300
        // x 400 gives 500 / 2 = 250.
        return (float) Math.hypot(w, h) / 2f;
    }

    /**
     * 以animView中心为圆心，从fromR变到toR的圆形揭示动画
     */
    protected Animator reveal(float fromR, float toR) {
        return ViewAnimationUtils.createCircularReveal(animView, animView.getWidth() / 2, animView.getHeight() / 2, fromR, toR);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // Returning null means no animation. A width of 0 means animView is not laid out, and then
        // a reveal centered on it would be empty.
        if (startValues == null || endValues == null || animView.getWidth() == 0) {
            return null;
        }
        // Grows from the smaller of the two radii to the end radius, so the end view is fully
        // revealed when the animation finishes.
        return reveal(Math.min(radius(startValues), radius(endValues)), radius(endValues));
    }
}
