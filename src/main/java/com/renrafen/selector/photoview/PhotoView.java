/*
 * Image view whose drawing transform joins a fit matrix, computed from the view and drawable
 * sizes, with a user matrix that gestures change. Touch events go to a scale detector for pinch
 * zoom and to a gesture detector for taps, double taps, long presses and drags. Every change to
 * the user matrix passes through apply, which joins the two matrices, pulls the image back against
 * the view edges and installs the result. A new drawable or a new view size resets both matrices.
 * Zoom is read from the user matrix alone, so 1 means the fitted size and the allowed range is 1
 * to maxScale.
 */
package com.renrafen.selector.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动；单击回调 OnViewTapListener，长按触发 OnLongClickListener
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Upper bound on getScale, enforced in zoomBy.
     */
    protected float maxScale = 3f;
    /**
     * Scale that a double tap zooms to, relative to the fitted size; doubleTapDuration is that
     * animation's length in milliseconds.
     */
    protected float doubleTapScale = 2.5f;
    protected int doubleTapDuration = 200;
    protected boolean zoomEnabled = true;
    protected boolean panEnabled = true;
    /**
     * 初始按填满视图缩放（否则完整显示在视图内）
     */
    protected boolean fillView;
    /**
     * Fit matrix from resetMatrix, which scales the drawable to fit or fill the view and centers
     * it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User matrix built from pinches, double taps, drags and centerOn; its x scale is the value
     * getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * baseMatrix followed by suppMatrix plus the edge correction; this is what setImageMatrix
     * receives.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    protected final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnViewTapListener onViewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX is set through super because the override below ignores every call, so the view
        // always draws with the image matrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (zoomEnabled) zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                else performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above a scale of 1.01 a double tap animates back to the fitted size; otherwise
                // it zooms to doubleTapScale around the tap. The small margin stops a scale left
                // just above 1 by rounding from counting as zoomed.
                if (zoomEnabled) animateZoom(getScale() > 1.01f ? 1f : doubleTapScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // While a pinch is in progress, only the scale detector moves the image.
                if (panEnabled && !scaleDetector.isInProgress()) {
                    // The scroll distances are the previous position minus the current one, so
                    // they are negated to move the image with the finger.
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    /**
     * Every scale type passed in is ignored, so callers cannot replace the MATRIX type that the
     * zoom relies on.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // resetMatrix fits the new drawable and drops any zoom or offset left from the previous
        // one.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return super.onTouchEvent(event);
        // The scale detector runs first so that isInProgress is up to date when onScroll checks it
        // for this event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While the image is zoomed, the parent is asked not to intercept, so drags pan the image;
        // at the fitted size the parent may take the gesture.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        return true;
    }

    /**
     * 当前相对初始大小的缩放
     */
    protected float getScale() {
        // Only the x scale is read; every scale applied to this matrix is uniform and it holds no
        // rotation, so this value is the zoom.
        float[] v = new float[9];
        suppMatrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    protected void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        // The factor is clamped so that the resulting scale stays between 1 and maxScale. At scale
        // 2 with maxScale 3, a factor of 2 becomes 1.5 and a factor of 0.25 becomes 0.5.
        factor = Math.max(1f / scale, Math.min(maxScale / scale, factor));
        suppMatrix.postScale(factor, factor, x, y);
        apply();
    }

    private void animateZoom(final float target, final float x, final float y) {
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), target).setDuration(doubleTapDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame divides the animated absolute scale by the current scale to get the
                // relative factor zoomBy expects. For example, a frame value of 1.6 at scale 1.2
                // applies a factor of about 1.33.
                zoomBy((Float) animation.getAnimatedValue() / getScale(), x, y);
            }
        });
        animator.start();
    }

    /**
     * 把图片上的点 (x, y)（图片像素坐标）移到视图中心，超出边界时贴边
     */
    protected void centerOn(float x, float y) {
        float[] p = {x, y};
        // Maps the image point into view coordinates through the current draw matrix, which apply
        // keeps up to date.
        drawMatrix.mapPoints(p);
        // The translation puts that point at the view center; apply then shifts back as much as
        // needed to keep the image against the edges.
        suppMatrix.postTranslate(getWidth() / 2f - p[0], getHeight() / 2f - p[1]);
        apply();
    }

    protected void resetMatrix() {
        // This method can run from the superclass constructor, for example when a layout attribute
        // sets a drawable, before this class's fields are initialized.
        if (suppMatrix == null) return;
        Drawable d = getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        // Without a drawable, a laid-out width, or a positive intrinsic size, the fit matrix stays
        // identity.
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
            // Fit takes the smaller ratio so the whole image shows; fill takes the larger so the
            // image covers the view. A 1000x4000 image in a 1000x2000 view gives 0.5 to fit and 1
            // to fill, so with fill a long image spans the width.
            float s = fillView ? Math.max(getWidth() / w, getHeight() / h) : Math.min(getWidth() / w, getHeight() / h);
            baseMatrix.setScale(s, s);
            // Centers the scaled image; with fill the offset is negative on the overflowing axis,
            // for example -1000 vertically in the case above.
            baseMatrix.postTranslate((getWidth() - w * s) / 2f, (getHeight() - h * s) / 2f);
        }
        apply();
    }

    /**
     * 图片小于视图的方向居中，大于视图时不留空白
     */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // On each axis, an image no larger than the view is centered, and a larger one is
            // shifted only when it leaves a gap at an edge. A 2000-wide image whose left edge is
            // at 100 in a 1000-wide view moves by -100.
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2f - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2f - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
            // The correction also goes into suppMatrix, so later gestures start from the corrected
            // position and drawMatrix stays equal to base followed by supp.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}
