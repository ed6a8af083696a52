package com.prirotia.breakpattern.host;

import android.graphics.Matrix;
import android.graphics.Path;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyPath;

/** Robolectric's legacy Path.offset scales instead of moving (AffineTransform(0, 0, dx, 0, 0, dy)); this moves */
@Implements(value = Path.class, isInAndroidSdk = false)
public class PathOffset extends ShadowLegacyPath {
    @Implementation
    @Override
    protected void offset(float dx, float dy) {
        Matrix m = new Matrix();
        m.setTranslate(dx, dy);
        transform(m);
    }
}
