/*
 * A round handle drawn at one corner of the selected sticker. StickerView moves it to its corner
 * on each draw, asks it for hits on touch down, and forwards that gesture's touch events to it.
 * The icon passes them on to its StickerIconEvent.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * 选中贴纸角上的图标。gravity：0 左上，1 右上，2 左下，3 右下
 */
public class BitmapStickerIcon implements StickerIconEvent {
    private final Drawable drawable;
    private final int gravity;
    /**
     * 12 dp converted with the system display density: at density 3 this is 36 px.
     */
    private final float radius = 12 * Resources.getSystem().getDisplayMetrics().density;
    /**
     * Updated by StickerView on each draw, so hit tests use the position from the last frame.
     */
    private float x, y;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    int getGravity() {
        return gravity;
    }

    void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    boolean hit(float touchX, float touchY) {
        // The touch area is 1.5 times the drawn radius, for example 54 px at density 3, which
        // makes the small circle easier to hit.
        return Math.hypot(touchX - x, touchY - y) <= radius * 1.5;
    }

    void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
        if (drawable != null) {
            // The drawable fills a square whose half-side is 0.7 of the radius, centered on the
            // same point, so it sits inside the circle.
            int r = (int) (radius * 0.7f);
            drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
            drawable.draw(canvas);
        }
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        // Each touch method is forwarded only when an event handler was set; without one the icon
        // ignores touches.
        if (iconEvent != null) iconEvent.onActionDown(stickerView, event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionMove(stickerView, event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionUp(stickerView, event);
    }
}
