/*
 * Base for one sticker: content is drawn in its own 0..width, 0..height space, and a single Matrix
 * maps that space onto the view. Bounds, center, scale, angle and hit testing are all derived from
 * that matrix, so any transform applied to getMatrix() shows up in all of them.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * 贴纸：自身尺寸内的内容，经matrix变换（平移、缩放、旋转、翻转）后画到StickerView上
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by getCurrentScale and getCurrentAngle for Matrix.getValues.
     */
    private final float[] values = new float[9];

    public Matrix getMatrix() {
        return matrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * 在自身坐标系（0,0,宽,高）内绘制，matrix已由调用方应用
     */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        // save and restore keep the matrix from leaking into later drawing on the same canvas.
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * 四个角变换后的坐标：左上、右上、左下、右下
     */
    public float[] getMappedBoundPoints() {
        float w = getWidth(), h = getHeight();
        // The pairs are (x, y) for the top-left, top-right, bottom-left and bottom-right corners,
        // at indices 0, 2, 4 and 6.
        float[] points = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public double getCurrentScale() {
        matrix.getValues(values);
        // The length of the transformed x axis: with scale 2 and rotation 90°, scale x is 0 and
        // skew y is 2, so the result is 2.
        return Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * 顺时针旋转角度（度）
     */
    public double getCurrentAngle() {
        matrix.getValues(values);
        // Taken from the same x axis vector; in screen coordinates, with y pointing down, a
        // positive value is clockwise and the range is -180 to 180.
        return Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted (for example with a scale of 0) has no area, so nothing
        // is inside it.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The touch point is mapped back into content space. For example, with a 100 x 100 sticker
        // translated by (50, 50), a touch at (120, 80) maps to (70, 30), which is inside.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
