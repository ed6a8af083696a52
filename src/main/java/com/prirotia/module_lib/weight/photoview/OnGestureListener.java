/*
 * Callback for drag deltas, fling start points and velocities, and scale factor with focus point.
 */
package com.prirotia.module_lib.weight.photoview;

public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
