/*
 * Fades a view in or out with an alpha animation. Visibility is set first, and the alpha runs 0 to
 * 1 for VISIBLE or 1 to 0 for INVISIBLE. Both overloads keep the end alpha with fillAfter. The
 * first overload clears the animation when it ends. The second passes the animation events to the
 * caller's listener instead.
 */
package com.prirotia.breakpattern.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtils {
    /**
     *
     * @param isVisible 是否可见 0 可见,4 隐藏
     * @param duration 动画时间
     */
    public static void showAndHiddenAnimation(final View view, int isVisible, long duration) {
        AlphaAnimation animation;
        float start = 0f;
        float end = 0f;
        // Any value other than VISIBLE or INVISIBLE leaves visibility unchanged and animates alpha
        // from 0 to 0.
        if (isVisible == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            start = 0;
            end = 1;
        } else if (isVisible == View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
            start = 1;
            end = 0;
        }
        animation = new AlphaAnimation(start, end);
        animation.setDuration(duration);
        // Keeps the final alpha applied after the animation finishes, until the animation is
        // cleared.
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Removes the held alpha, so the view then looks as its visibility alone says.
                view.clearAnimation();
            }
        });
        view.setAnimation(animation);
        animation.start();
    }

    public static void showAndHiddenAnimation(final View view, int isVisible, long duration,
                                              Animation.AnimationListener listener) {
        AlphaAnimation animation;
        float start = 0f;
        float end = 0f;
        if (isVisible == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            start = 0;
            end = 1;
        } else if (isVisible == View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
            start = 1;
            end = 0;
        }
        animation = new AlphaAnimation(start, end);
        animation.setDuration(duration);
        animation.setFillAfter(true);

        // The view is not cleared here, so the end alpha stays until the caller's listener or
        // other code clears it.
        animation.setAnimationListener(listener);

        view.setAnimation(animation);
        animation.start();
    }
}
