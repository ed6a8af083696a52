/*
 * Callback given the tapped ImageView when a tap falls outside the photo.
 */
package com.prirotia.module_lib.weight.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
