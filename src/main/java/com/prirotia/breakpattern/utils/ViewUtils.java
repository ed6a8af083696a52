/*
 * Finds the Activity behind a View and runs short show and hide animations for overlay views. Each
 * uses a circular reveal from ViewAnimationUtils on Lollipop and up and an alpha fade otherwise,
 * and every animation lasts 200 ms. The show methods make the view visible before starting, so the
 * reveal or fade can be seen. The hide methods leave the view visible until the animation ends,
 * then a listener sets it GONE or INVISIBLE.
 */
package com.prirotia.breakpattern.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * @desc View 相关的公共工具类
 */
public class ViewUtils {



    /**
     * Walks down the ContextWrapper chain through getBaseContext until it finds an Activity. It
     * returns null for a null view, or when the chain reaches a context that is not a wrapper
     * without meeting an Activity.
     */
    public static Activity getActivityFromView(View view) {
        Activity activity = null;
        if (view != null) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return activity;
    }




    /**
     * Shrinks startView as a circle whose radius goes from startView's width down to targetView's
     * width, centered on the midpoint of targetView's bounds in its parent; left 100 and right 300
     * give x 200. Without a target, or below Lollipop, it fades out instead. Either way the view
     * becomes GONE only in onAnimationEnd.
     */
    public static void hideCircle(final View startView, View targetView) {
        if (startView == null) {
            return;
        }
        if (targetView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(startView,
                    (targetView.getLeft() + targetView.getRight()) / 2,
                    (targetView.getTop() + targetView.getBottom()) / 2, startView.getWidth(), targetView.getWidth());
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    startView.setVisibility(View.GONE);
                }
            });
            anim.setDuration(200);
            anim.start();
        } else {
            Animator anim = ObjectAnimator.ofFloat(startView, "alpha", 1, 0);
            anim.setDuration(200);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    startView.setVisibility(View.GONE);
                }
            });
            anim.start();
        }

    }

    /**
     * @param anchorView view显示的定位点
     * @param targetView 展示view target
     * @param radius           最终大小
     */
    public static void showCircle(View anchorView, View targetView, int radius) {
        // The circle grows from the anchor's width to radius around the midpoint of the anchor's
        // bounds; a null anchor or a radius of 0 falls back to the fade.
        if (targetView == null) {
            return;
        }
        if (anchorView != null && radius != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(targetView,
                    (anchorView.getLeft() + anchorView.getRight()) / 2,
                    (anchorView.getTop() + anchorView.getBottom()) / 2, anchorView.getWidth(), radius);
            anim.setDuration(200);
            targetView.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            Animator anim = ObjectAnimator.ofFloat(targetView, "alpha", 0, 1);
            anim.setDuration(200);
            targetView.setVisibility(View.VISIBLE);
            anim.start();
        }

    }

    /**
     * @param centerX 期望的中心点X坐标
     * @param centerY 期望的中心点Y坐标
     */
    public static void showCircle(View targetView, int centerX, int centerY, int radius) {
        // Unlike the anchor overload, the reveal starts from radius 0 at the given point, which
        // goes straight to createCircularReveal as the center.
        if (targetView == null) {
            return;
        }
        if (radius != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(targetView, centerX,
                    centerY, 0, radius);
            anim.setDuration(200);
            targetView.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            Animator anim = ObjectAnimator.ofFloat(targetView, "alpha", 0, 1);
            anim.setDuration(200);
            targetView.setVisibility(View.VISIBLE);
            anim.start();
        }

    }

    /**
     * 显示遮罩 从某个view显示出来
     */
    public static void showMsk(final View msk, final View anchorView) {
        if (msk == null) {
            return;
        }
        if (anchorView != null && anchorView.getWidth() != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The final radius is the anchor's diagonal, so 300 by 400 gives 500, while the center
            // is the midpoint of the mask's own bounds in its parent. An anchor of width 0 skips
            // this branch and falls back to the fade.
            float hypotenuse = (float) Math.hypot(anchorView.getWidth(), anchorView.getHeight());
            final Animator anim = ViewAnimationUtils.createCircularReveal(msk,
                    (msk.getLeft() + msk.getRight()) / 2,
                    (msk.getTop() + msk.getBottom()) / 2,
                    0, hypotenuse);
            anim.setDuration(200);
            msk.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            Animator anim = ObjectAnimator.ofFloat(msk, "alpha", 0, 1);
            anim.setDuration(200);
            msk.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    /**
     * Collapses the circle from the mask's width to 0 around the midpoint of its bounds and ends
     * INVISIBLE, which keeps its layout space, whereas hideCircle uses GONE.
     */
    public static void hideMsk(final View msk) {
        if (msk == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Animator anim = ViewAnimationUtils.createCircularReveal(msk,
                    (msk.getLeft() + msk.getRight()) / 2,
                    (msk.getTop() + msk.getBottom()) / 2,
                    msk.getWidth(), 0);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    msk.setVisibility(View.INVISIBLE);
                }
            });
            anim.setDuration(200);
            anim.start();
        } else {
            Animator anim = ObjectAnimator.ofFloat(msk, "alpha", 1, 0);
            anim.setDuration(200);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    msk.setVisibility(View.INVISIBLE);
                }
            });
            anim.start();
        }
    }

}
