/*
 * Static builders of closed Paths for cover shapes laid on a grid of square cells, d pixels per
 * side, with the top-left at the origin. Most methods add one rectangle and differ only in its
 * bounds; getLPath and getRaisedPath trace polygons made of whole cells. Each call returns a new
 * Path, so a caller may offset or transform it without affecting other callers. d is converted to
 * float before scaling, so the products cannot overflow an int.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * desc   : 封面生成类
 */
public class CoverPathUtils {


    /**
     * With d=100 this is a 100x100 square. A d of zero gives an empty rectangle.
     */
    public static Path get11Path(int d) {
        float border = d;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, border, border);
        path.addRect(rectF, Path.Direction.CCW);
        return path;
    }

    public static Path get22Path(int d) {
        float border = d;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, border * 2, border * 2);
        path.addRect(rectF, Path.Direction.CCW);
        return path;
    }

    /**
     * Bounds are 2d wide and 3d tall; d=50 gives 100x150.
     */
    public static Path get23Path(int d) {
        float border = d;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, border * 2, border * 3);
        path.addRect(rectF, Path.Direction.CCW);
        return path;
    }

    public static Path get33Path(int d) {
        float border = d;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, border * 3, border * 3);
        path.addRect(rectF, Path.Direction.CCW);
        return path;
    }

    /**
     * Bounds are 3d wide and d tall; d=50 gives 150x50.
     */
    public static Path get31Path(int d) {
        float border = d;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, border * 3, border);
        path.addRect(rectF, Path.Direction.CCW);
        return path;
    }

    public static Path get32Path(int d) {
        float border = d;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, border * 3, border * 2);
        path.addRect(rectF, Path.Direction.CCW);
        return path;
    }

    public static Path get13Path(int d) {
        float border = d;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, border, border * 3);
        path.addRect(rectF, Path.Direction.CCW);
        return path;
    }

    // L形轮廓：左列三格高，底行两格宽
    public static Path getLPath(int d) {
        // The outline starts at the origin, since no moveTo is called. It runs down the left edge,
        // across the bottom, up one cell, in to x=d and up to the top. With d=50 it spans 100x150
        // and covers four cells.
        float border = d;
        Path path = new Path();
        path.lineTo(0, 3 * border);
        path.lineTo(2 * border, 3 * border);
        path.lineTo(2 * border, 2 * border);
        path.lineTo(border, 2 * border);
        path.lineTo(border, 0);
        path.lineTo(0, 0);
        path.close();
        return path;
    }

    public static Path get21Path(int d) {
        float border = d;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, border * 2, border);
        path.addRect(rectF, Path.Direction.CCW);
        return path;
    }

    public static Path get12Path(int d) {
        float border = d;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, border, border * 2);
        path.addRect(rectF, Path.Direction.CCW);
        return path;
    }

    // 凸字形轮廓：底部三格宽，中间一格向上凸起
    public static Path getRaisedPath(int d) {
        // With d=50 the bottom band spans x 0..150 and y 50..100, and the bump spans x 50..100 and
        // y 0..50. The bounds are 3d by 2d, covering four cells.
        float border = d;
        Path path = new Path();
        path.moveTo(0, border);
        path.lineTo(0, 2 * border);
        path.lineTo(3 * border, 2 * border);
        path.lineTo(3 * border, border);
        path.lineTo(2 * border, border);
        path.lineTo(2 * border, 0);
        path.lineTo(border, 0);
        path.lineTo(border, border);
        path.lineTo(0, border);
        path.close();
        return path;
    }
}
