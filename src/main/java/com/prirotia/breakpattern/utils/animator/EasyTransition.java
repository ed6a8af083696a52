/*
 * Runs a shared-element style transition between Activities with view animations. startActivity
 * packs each source view's id, screen position and size into the intent and turns off the window
 * animation. In the new Activity, enter waits for the first pre-draw, snaps each matching view
 * onto its recorded rect and animates it back to its own place. exit animates the same views back
 * to the recorded rects and then finishes without a window animation.
 */
package com.prirotia.breakpattern.utils.animator;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;

/**
 * 共享元素转场：新页面中同id的View从发起页View的位置和大小过渡到自己的位置，返回时反向过渡后关闭页面
 */
public class EasyTransition {
    /**
     * Intent extra key for the flat array of five-int records (id, x, y, width, height) from
     * EasyTransitionOptions.capture.
     */
    private static final String EXTRA_ATTRS = "easy_transition_attrs";

    public static void startActivity(Intent intent, EasyTransitionOptions options) {
        intent.putExtra(EXTRA_ATTRS, options.capture());
        Activity activity = options.getActivity();
        activity.startActivity(intent);
        // Zero animations remove the default window transition, so only the view animation is
        // seen.
        activity.overridePendingTransition(0, 0);
    }

    public static void enter(final Activity activity, final long duration, final TimeInterpolator interpolator) {
        final int[] attrs = activity.getIntent().getIntArrayExtra(EXTRA_ATTRS);
        // A page opened without this extra shows no transition.
        if (attrs == null) return;
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so setup runs once; at pre-draw the views are laid out, so their
                // sizes and screen locations are real.
                decor.getViewTreeObserver().removeOnPreDrawListener(this);
                // Steps over five-int records; i + 4 < length ignores a trailing partial record.
                for (int i = 0; i + 4 < attrs.length; i += 5) {
                    View view = activity.findViewById(attrs[i]);
                    // Views missing from this page or with zero size are skipped, since width and
                    // height are divisors in toStart.
                    if (view == null || view.getWidth() == 0 || view.getHeight() == 0) continue;
                    toStart(view, attrs, i);
                    ViewPropertyAnimator animator = view.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(duration);
                    if (interpolator != null) animator.setInterpolator(interpolator);
                    animator.start();
                }
                // Returning true lets this first frame draw, already showing the views at their
                // start rects.
                return true;
            }
        });
    }

    public static void exit(final Activity activity, long duration) {
        int[] attrs = activity.getIntent().getIntArrayExtra(EXTRA_ATTRS);
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        };
        boolean animated = false;
        // Each view with a matching id animates toward the rect it had on the launching page.
        for (int i = 0; attrs != null && i + 4 < attrs.length; i += 5) {
            View view = activity.findViewById(attrs[i]);
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) continue;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            view.setPivotX(0);
            view.setPivotY(0);
            ViewPropertyAnimator animator = view.animate().scaleX(attrs[i + 3] / (float) view.getWidth())
                    .scaleY(attrs[i + 4] / (float) view.getHeight())
                    .translationX(attrs[i + 1] - location[0] + view.getTranslationX())
                    .translationY(attrs[i + 2] - location[1] + view.getTranslationY()).setDuration(duration);
            // Only the first animator finishes the Activity; all share the same duration, so they
            // end together.
            if (!animated) animator.withEndAction(finish);
            animator.start();
            animated = true;
        }
        // With nothing to animate, the Activity finishes at once.
        if (!animated) finish.run();
    }

    /**
     * With the pivot at top-left, scale keeps the corner on the translated point; e.g. recorded
     * 100 by 100 at (20, 300) onto a 400 by 400 view at (0, 200) gives scale 0.25 and translation
     * (20, 100).
     */
    private static void toStart(View view, int[] attrs, int i) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setScaleX(attrs[i + 3] / (float) view.getWidth());
        view.setScaleY(attrs[i + 4] / (float) view.getHeight());
        view.setTranslationX(attrs[i + 1] - location[0]);
        view.setTranslationY(attrs[i + 2] - location[1]);
    }
}
