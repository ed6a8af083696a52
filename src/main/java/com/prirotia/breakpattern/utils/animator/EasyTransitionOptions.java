/*
 * Holds the launching Activity and the views whose on-screen rects seed an EasyTransition. capture
 * flattens those views into the int array that EasyTransition puts in the intent and reads back.
 */
package com.prirotia.breakpattern.utils.animator;

import android.app.Activity;
import android.view.View;

/**
 * 共享元素转场的起点：发起页中参与转场的View
 */
public class EasyTransitionOptions {
    private final Activity activity;
    private final View[] views;

    private EasyTransitionOptions(Activity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public static EasyTransitionOptions makeTransitionOptions(Activity activity, View... views) {
        return new EasyTransitionOptions(activity, views);
    }

    Activity getActivity() {
        return activity;
    }

    /**
     * 依次记录每个有id的View：id、屏幕x、屏幕y、宽、高
     */
    int[] capture() {
        // Sized for every view, then trimmed to n because null views and views without an id are
        // skipped; e.g. 3 views with one lacking an id give a 10-int result.
        int[] attrs = new int[views.length * 5];
        int n = 0;
        for (View view : views) {
            if (view == null || view.getId() == View.NO_ID) continue;
            int[] location = new int[2];
            // Must run after the views are laid out; location is each view's top-left corner on
            // screen.
            view.getLocationOnScreen(location);
            attrs[n++] = view.getId();
            attrs[n++] = location[0];
            attrs[n++] = location[1];
            attrs[n++] = view.getWidth();
            attrs[n++] = view.getHeight();
        }
        int[] result = new int[n];
        System.arraycopy(attrs, 0, result, 0, n);
        return result;
    }
}
