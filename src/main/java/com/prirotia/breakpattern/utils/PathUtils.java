/*
 * Geometry helpers for cover cells drawn as Paths. One returns a Path's bounding box; the other
 * uses that box as the clip of a Region to test whether a touch lands inside the shape itself, not
 * just inside its box.
 */
package com.prirotia.breakpattern.utils;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

/**
 * 封面格子（Path）的几何判断
 */
public class PathUtils {

    /**
     * Path的外接矩形，path为null时返回空矩形
     */
    public static RectF getPathRectF(Path path) {
        RectF rectF = new RectF();
        if (path != null) {
            path.computeBounds(rectF, true);
        }
        return rectF;
    }

    /**
     * 触点是否落在Path围成的区域内
     */
    public static boolean onThePath(MotionEvent event, Path path) {
        if (path == null) {
            return false;
        }
        RectF bounds = getPathRectF(path);
        Region region = new Region();
        // The clip is the bounds rounded outward with floor and ceil, so the whole shape fits
        // inside the integer Rect; e.g. bounds 10.4 to 20.6 become 10 to 21.
        region.setPath(path, new Region(new Rect((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom))));
        // Touch coordinates are truncated to int, so x 15.9 is tested as pixel 15.
        return region.contains((int) event.getX(), (int) event.getY());
    }
}
