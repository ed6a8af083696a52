/*
 * Pans and zooms an ImageView's image through one Matrix driven by touch gestures and programmatic
 * calls. After every change, constrain scales the image up if it is smaller than the crop
 * rectangle and shifts it so no part of the rectangle is left uncovered, then applies the matrix
 * to the view. Until setCropRect gives a non-empty rectangle, changes are applied without limits.
 */
package com.renrafen.selector.crop.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 裁剪时图片的拖动与缩放：通过图片矩阵移动、缩放，并保证图片始终盖住裁剪框
 */
public class CropViewAttacher1 implements View.OnTouchListener {
    private final ImageView view;
    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CropViewAttacher1(ImageView view) {
        this.view = view;
        // The attacher takes over the view's touch handling, and onTouch consumes every event.
        view.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the pinch focus point; constrain afterward undoes any zoom-out
                // that would leave the crop rectangle uncovered.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                constrain();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!scaleDetector.isInProgress()) {
                    // The scroll distances are previous position minus current position, so they
                    // are negated to move the image with the finger; drags during a pinch are
                    // ignored.
                    matrix.postTranslate(-dx, -dy);
                    constrain();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        constrain();
    }

    /**
     * 图片当前在视图中的区域
     */
    public RectF getDisplayRect() {
        // The drawable's intrinsic bounds mapped through the matrix; with no drawable the
        // rectangle is empty, and constrain then only applies the matrix.
        Drawable d = view.getDrawable();
        RectF rect = d == null ? new RectF() : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * 按 scale 缩放并把图片中心对准裁剪框中心
     */
    public void setInitScale(float scale) {
        // Scales about the image's own center, then re-reads the bounds so the move uses the
        // scaled size; constrain may still enlarge it to cover the crop rectangle.
        RectF rect = getDisplayRect();
        matrix.postScale(scale, scale, rect.centerX(), rect.centerY());
        rect = getDisplayRect();
        matrix.postTranslate(cropRect.centerX() - rect.centerX(), cropRect.centerY() - rect.centerY());
        constrain();
    }

    public void autoScale(float scale, float x, float y) {
        matrix.postScale(scale, scale, x, y);
        constrain();
    }

    public void autoTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        constrain();
    }

    /**
     * 有裁剪框时：图片不小于裁剪框，且不露出裁剪框内的空白
     */
    private void constrain() {
        RectF rect = getDisplayRect();
        if (!cropRect.isEmpty() && !rect.isEmpty()) {
            // The larger ratio makes both sides cover the rectangle: a 300 by 300 crop over a 200
            // by 400 image gives max(1.5, 0.75) = 1.5, so the image becomes 300 by 600 around the
            // crop center.
            float s = Math.max(cropRect.width() / rect.width(), cropRect.height() / rect.height());
            if (s > 1) {
                matrix.postScale(s, s, cropRect.centerX(), cropRect.centerY());
                rect = getDisplayRect();
            }
            // After scaling the image is at least as wide as the rectangle, so at most one edge
            // can be inside it; the move closes that gap. The same holds vertically on the next
            // line.
            float dx = rect.left > cropRect.left ? cropRect.left - rect.left : rect.right < cropRect.right ? cropRect.right - rect.right : 0;
            float dy = rect.top > cropRect.top ? cropRect.top - rect.top : rect.bottom < cropRect.bottom ? cropRect.bottom - rect.bottom : 0;
            matrix.postTranslate(dx, dy);
        }
        view.setImageMatrix(matrix);
    }
}
