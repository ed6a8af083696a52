/*
 * Callback receiving a new scale factor and the focus point it applies around.
 */
package com.prirotia.module_lib.weight.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
