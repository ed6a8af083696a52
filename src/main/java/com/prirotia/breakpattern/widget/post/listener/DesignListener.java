/*
 * Declares two callback contracts: Carrier has no methods, and Original supplies a Bitmap for a
 * Path and accepts a background Bitmap.
 */
package com.prirotia.breakpattern.widget.post.listener;

import android.graphics.Bitmap;
import android.graphics.Path;

public interface DesignListener {
    interface Carrier {
    }

    interface Original {
        Bitmap getBitmapByPath(Path path);

        void setBackImage(Bitmap bitmap);
    }

}
