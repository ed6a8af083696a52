/*
 * Draws a full-size fill with a transparent hole cut in the shape of a caller-supplied Path, as
 * this RelativeLayout's own background pass beneath its children. The path is set through
 * setTransparencyPath, which triggers a redraw. While the path is null nothing extra is drawn. The
 * hole is cut by painting the fill into an offscreen layer, then drawing the path with DST_OUT so
 * those pixels are erased, and then compositing the layer back.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GuideBgView extends RelativeLayout {
    //需要抠的图
    protected Path transparencyPath;
    private Paint mPaint;
    public GuideBgView(Context context) {
        super(context);
        init();
    }
    public GuideBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public GuideBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public GuideBgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    private void init() {
        // ViewGroups skip onDraw by default, so without clearing this flag the fill and hole would
        // never be painted.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != transparencyPath) {
            // The offscreen layer confines DST_OUT to pixels drawn in this pass. Without it the
            // path would punch through anything already drawn on the canvas beneath this view.
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                    Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                            | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                            | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            // DST_OUT keeps the rectangle only where the path's source alpha is zero, so only the
            // path's alpha matters, not its colour. Opaque white makes the hole fully clear.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mPaint.setColor(Color.WHITE);
            canvas.drawPath(transparencyPath, mPaint);
            // Compositing the layer back here is what puts the rectangle with its hole on screen.
            canvas.restoreToCount(sc);
            // Reset so the next frame's drawRect paints normally, in the paint's first colour
            // (black), rather than erasing or filling white.
            mPaint.setXfermode(null);
            mPaint.setColor(Color.BLACK);
        }
    }
    public Path getTransparencyPath() {
        return transparencyPath;
    }
    public void setTransparencyPath(Path transparencyPath) {
        this.transparencyPath = transparencyPath;
        invalidate();
    }
}
