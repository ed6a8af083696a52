/*
 * Holds a bitmap sticker's placement as a center point, a uniform scale and a rotation angle, and
 * derives everything else from those four values. getHelpBox gives the unrotated padded box around
 * the scaled bitmap, and corner rotates its top-left or bottom-right corner to locate the delete
 * and rotate handles. getMatrix and draw use the same values to place the bitmap, box and handles
 * on a canvas. init or the Parcel creator must set the bitmap before any method that reads it. The
 * whole state is written to and read back from a Parcel in one fixed order.
 */
package com.prirotia.breakpattern.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.view.View;

import com.prirotia.breakpattern.R;

/**
 * 图片贴纸：以中心点、缩放和旋转角定位；选中时画辅助框、左上删除与右下旋转按钮
 */
public class StickerItem2 implements Sticker<Bitmap> {
    /**
     * PADDING widens the helper box beyond the bitmap, HANDLE is the half-size of each handle
     * square for both drawing and hit tests, and MIN_SIZE is the smallest allowed scaled bitmap
     * width, all in pixels.
     */
    private static final int PADDING = 25, HANDLE = 30, MIN_SIZE = 60;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF helpBox = new RectF();
    private Bitmap bitmap, deleteBit, rotateBit;
    /**
     * Center in parent coordinates, scale relative to the bitmap's pixel size, angle in degrees
     * about the center.
     */
    private float cx, cy, scale = 1, angle;
    private boolean drawHelpTool;

    /**
     * Loads the two handle images; the private constructor only sets up the box paint and is also
     * used by the Parcel creator, which reads the handles from the parcel instead.
     */
    public StickerItem2(Context context) {
        this();
        deleteBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sticker_delete);
        rotateBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sticker_rotate);
    }

    private StickerItem2() {
        boxPaint.setColor(Color.BLACK);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4);
    }

    @Override
    public void init(Bitmap content, View parent) {
        bitmap = content;
        cx = parent.getWidth() / 2f;
        cy = parent.getHeight() / 2f;
        // Starts the sticker at a third of the parent width, e.g. a 300 px wide bitmap in a 900 px
        // parent gets scale 1; before layout the width is 0, so scale stays 1 and the center is at
        // 0,0.
        scale = parent.getWidth() > 0 ? parent.getWidth() / 3f / content.getWidth() : 1;
        drawHelpTool = true;
    }

    @Override
    public void setIsDrawHelpTool(boolean isDrawHelpTool) {
        drawHelpTool = isDrawHelpTool;
    }

    @Override
    public RectF getHelpBox() {
        // Half-extents of the scaled bitmap plus PADDING; e.g. a 200×100 bitmap at scale 0.5
        // centered at (300,300) gives 75 and 50, so the box runs from (225,250) to (375,350). The
        // same RectF is overwritten on each call.
        float hw = bitmap.getWidth() * scale / 2 + PADDING, hh = bitmap.getHeight() * scale / 2 + PADDING;
        helpBox.set(cx - hw, cy - hh, cx + hw, cy + hh);
        return helpBox;
    }

    /**
     * 旋转后辅助框左上角（删除）或右下角（旋转）的位置
     */
    private float[] corner(boolean delete) {
        RectF box = getHelpBox();
        float[] p = delete ? new float[]{box.left, box.top} : new float[]{box.right, box.bottom};
        // The box stays axis-aligned; only the chosen corner is rotated by angle about the center,
        // matching the rotated canvas draw uses for the box.
        Matrix m = new Matrix();
        m.setRotate(angle, cx, cy);
        m.mapPoints(p);
        return p;
    }

    private boolean near(float[] p, float x, float y) {
        // A touch hits a handle when it is within HANDLE pixels on each axis, the same square
        // drawHandle paints; with the helpers hidden no handle can be hit.
        return drawHelpTool && Math.abs(p[0] - x) <= HANDLE && Math.abs(p[1] - y) <= HANDLE;
    }

    @Override
    public boolean deleteBtnContains(float x, float y) {
        return near(corner(true), x, y);
    }

    @Override
    public boolean rotateBtnContains(float x, float y) {
        return near(corner(false), x, y);
    }

    @Override
    public Matrix getMatrix() {
        // Order matters: scale first, then move the scaled bitmap's center onto (cx, cy), then
        // rotate about that center rather than about the origin.
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
        m.postRotate(angle, cx, cy);
        return m;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, getMatrix(), paint);
        if (drawHelpTool) {
            // The box is drawn on a temporarily rotated canvas, while the handles sit at
            // already-rotated corner points and are drawn upright.
            canvas.save();
            canvas.rotate(angle, cx, cy);
            canvas.drawRoundRect(getHelpBox(), 10, 10, boxPaint);
            canvas.restore();
            drawHandle(canvas, deleteBit, corner(true));
            drawHandle(canvas, rotateBit, corner(false));
        }
    }

    private void drawHandle(Canvas canvas, Bitmap handle, float[] p) {
        if (handle != null) {
            // Stretches the handle image into a square of side 2×HANDLE centered on the corner
            // point; a null image is skipped.
            canvas.drawBitmap(handle, null, new RectF(p[0] - HANDLE, p[1] - HANDLE, p[0] + HANDLE, p[1] + HANDLE), null);
        }
    }

    @Override
    public float getRotateAngle() {
        return angle;
    }

    @Override
    public void updatePos(float offSetX, float offSetY) {
        cx += offSetX;
        cy += offSetY;
    }

    /**
     * 缩放比 = 拖动后旋转按钮到中心的距离 / 拖动前的距离，旋转角为两向量夹角；缩到小于 MIN_SIZE 时忽略
     */
    @Override
    public void updateRotateAndScale(float startX, float startY, float x, float y) {
        float[] h = corner(false);
        // a is the vector from the center to the rotate handle, and b is that vector shifted by
        // the drag offset; x and y are deltas from the previous event. E.g. a=(100,0) and a drag
        // of (0,100) give b=(100,100), ratio 1.414 and a turn of 45 degrees.
        float ax = h[0] - cx, ay = h[1] - cy, bx = ax + x, by = ay + y;
        float la = (float) Math.hypot(ax, ay), ratio = (float) Math.hypot(bx, by) / la;
        // The update is dropped when the handle sits on the center or when the new scaled width
        // would fall below MIN_SIZE.
        if (la == 0 || bitmap.getWidth() * scale * ratio < MIN_SIZE) {
            return;
        }
        scale *= ratio;
        // atan2 of the cross and dot products gives the signed angle from a to b in degrees,
        // between -180 and 180.
        angle += (float) Math.toDegrees(Math.atan2(ax * by - ay * bx, ax * bx + ay * by));
    }

    @Override
    public Bitmap getResult() {
        return bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads these back in the same order: bitmap, the four floats, the helper
        // flag, then both handle images.
        dest.writeParcelable(bitmap, flags);
        dest.writeFloatArray(new float[]{cx, cy, scale, angle});
        dest.writeByte((byte) (drawHelpTool ? 1 : 0));
        dest.writeParcelable(deleteBit, flags);
        dest.writeParcelable(rotateBit, flags);
    }

    public static final Creator<StickerItem2> CREATOR = new Creator<StickerItem2>() {
        @Override
        public StickerItem2 createFromParcel(Parcel in) {
            // Uses the private constructor, so the handle images come from the parcel rather than
            // from resources.
            StickerItem2 item = new StickerItem2();
            item.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            float[] v = in.createFloatArray();
            item.cx = v[0];
            item.cy = v[1];
            item.scale = v[2];
            item.angle = v[3];
            item.drawHelpTool = in.readByte() != 0;
            item.deleteBit = in.readParcelable(Bitmap.class.getClassLoader());
            item.rotateBit = in.readParcelable(Bitmap.class.getClassLoader());
            return item;
        }

        @Override
        public StickerItem2[] newArray(int size) {
            return new StickerItem2[size];
        }
    };
}
