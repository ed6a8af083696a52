/*
 * Supplies a custom Transition whose createAnimator hands the transition framework an AnimatorSet
 * for a view only when both start and end capture values exist. When either side is missing it
 * returns null, so that view is not animated.
 */
package com.prirotia.breakpattern.transition.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 首页的transition2
 */
public class HomeBackTransition extends Transition {

    private static final String START_CENTER_X = "HomeTransition2:start:center:x";
    private static final String START_CENTER_Y = "HomeTransition2:start:center:y";


    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        if (transitionValues.view instanceof ImageView) {
        }
    }


    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues,
                                   TransitionValues endValues) {
        // Views that only appear or only disappear arrive with one side null; returning null here
        // tells the transition framework to skip animating them.
        if (startValues == null || endValues == null) {
            return null;
        }
        View view = startValues.view;
        View endview = endValues.view;

        // The set returned here is the animator the framework starts for this view.
        AnimatorSet animatorSet=new AnimatorSet();

        ObjectAnimator animator1=ObjectAnimator.ofFloat(view,"translationX",0,500);
        ObjectAnimator animator2=ObjectAnimator.ofFloat(view,"translationY",0,500);


        return animatorSet;
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {

    }


}
