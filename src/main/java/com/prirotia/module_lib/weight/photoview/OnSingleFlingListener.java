/*
 * Fling callback taking the two MotionEvents and both velocities, and returning a boolean result.
 */
package com.prirotia.module_lib.weight.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
