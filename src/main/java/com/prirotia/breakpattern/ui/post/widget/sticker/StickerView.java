/*
 * A View that draws every sticker in the shared DesignHelper list and edits the selected one by
 * touch. Stickers are drawn in list order, so later entries lie on top, and hit tests walk the
 * list backwards. A touch down selects a corner icon or a sticker and snapshots its matrix. Each
 * move rebuilds the matrix from that snapshot for dragging, two-finger zoom and rotate, or the
 * icon's handler. A touch up detects taps and double taps. The selected sticker gets a border and
 * corner icons unless the view is locked.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.prirotia.breakpattern.ui.post.cover.DesignHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸层：拖动移动、双指或角上缩放图标缩放旋转、单击选中、双击编辑。
 * 贴纸列表就是DesignHelper中的stickers，封面设计的保存和数量限制都以它为准。
 */
public class StickerView extends View {
    /**
     * The gesture mode set on touch down or second-finger down, and reset to NONE on pointer up
     * and on up.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    /**
     * The same list object that DesignHelper holds, so stickers added, removed or cleared here are
     * seen there at once, and the other way round.
     */
    protected final List<Sticker> stickers = DesignHelper.getInstance().stickers;
    /**
     * The selected sticker; null means nothing is selected and no border or icons are drawn.
     */
    protected Sticker handlingSticker;
    protected OnStickerOperationListener onStickerOperationListener;
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The selected sticker's matrix at the start of the current gesture; every move recomputes
     * from it, so changes never pile up from one move event to the next.
     */
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private boolean locked;
    private boolean constrained;
    private int mode = NONE;
    private BitmapStickerIcon currentIcon;
    /**
     * Touch-down position, plus the start distance and angle that zoom and rotate are measured
     * against.
     */
    private float downX, downY, oldDistance, oldRotation;
    /**
     * Pivot for zoom and rotate: the midpoint between two fingers, or the sticker's center when a
     * corner icon is used.
     */
    private PointF midPoint = new PointF();
    private long lastTapTime;
    /**
     * The time and sticker of the last single tap; a second tap on the same sticker within the
     * double-tap timeout counts as a double tap.
     */
    private Sticker lastTapSticker;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setAlpha(200);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        // The icons are copied into this view's own list, so later changes to the caller's list
        // have no effect.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        // While locked, touches go to View's default handling and no border or icons are drawn.
        this.locked = locked;
        invalidate();
    }

    /**
     * 为true时贴纸中心不能被拖出本View
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    public StickerView addSticker(@NonNull Sticker sticker) {
        return addSticker(sticker, 1);
    }

    /**
     * 加到可见区域（设置了clipBounds时为该区域）中央并选中；position目前只支持 1 居中
     */
    public StickerView addSticker(@NonNull final Sticker sticker, final int position) {
        // Before layout the width and height are still 0, so placement is posted to run later from
        // the view's message queue.
        if (ViewCompat.isLaidOut(this)) {
            placeSticker(sticker);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    placeSticker(sticker);
                }
            });
        }
        return this;
    }

    private void placeSticker(Sticker sticker) {
        Rect area = getClipBounds();
        if (area == null || area.isEmpty()) {
            area = new Rect(0, 0, getWidth(), getHeight());
        }
        // The sticker is fitted to 60% of the area and never scaled up. For example, in a 1000 x
        // 800 area a 500 x 500 sticker gets min(2, 1.6) × 0.6 = 0.96, and a 2000 x 1000 sticker
        // gets min(0.5, 0.8) × 0.6 = 0.3.
        float scale = Math.min(1f, Math.min(area.width() / (float) sticker.getWidth(), area.height() / (float) sticker.getHeight()) * 0.6f);
        Matrix matrix = sticker.getMatrix();
        // reset discards any earlier transform, so re-adding a sticker always starts centered and
        // unrotated.
        matrix.reset();
        matrix.postScale(scale, scale);
        // Translating after scaling puts the scaled content's center on the area's center.
        matrix.postTranslate(area.centerX() - sticker.getWidth() * scale / 2, area.centerY() - sticker.getHeight() * scale / 2);
        // The new sticker becomes the selection and is appended at the end of the list, so it is
        // drawn on top.
        handlingSticker = sticker;
        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        Sticker sticker = handlingSticker;
        if (sticker == null) return;
        stickers.remove(sticker);
        handlingSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        invalidate();
    }

    public void removeAllStickers() {
        // No onStickerDeleted call is made for these stickers, unlike removeCurrentSticker.
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    /**
     * direction：1 水平翻转，2 垂直翻转，3 两个方向
     */
    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) return;
        // preScale works in the sticker's own space, about its content center, so the flip follows
        // the sticker's axes even when it is rotated. Bit 1 flips x and bit 2 flips y.
        handlingSticker.getMatrix().preScale((direction & 1) != 0 ? -1 : 1, (direction & 2) != 0 ? -1 : 1,
                handlingSticker.getWidth() / 2f, handlingSticker.getHeight() / 2f);
        invalidate();
    }

    void editCurrentSticker() {
        if (handlingSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
        }
    }

    /**
     * 以贴纸中心为基准，按触点到中心的距离和角度变化缩放、旋转（角上缩放图标使用）
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // midPoint, oldDistance, oldRotation and downMatrix come from onTouchDown when an icon was
        // hit. A distance of 0 (touching exactly the center) would divide by zero, so it is
        // skipped.
        if (handlingSticker == null || oldDistance == 0) return;
        float distance = (float) Math.hypot(event.getX() - midPoint.x, event.getY() - midPoint.y);
        float rotation = angle(midPoint.x, midPoint.y, event.getX(), event.getY());
        // For example, a finger that started 100 px from the center and is now 150 px away, after
        // turning 30°, gives a scale of 1.5 and a rotation of 30.
        transform(distance / oldDistance, rotation - oldRotation);
    }

    private void transform(float scale, float rotate) {
        Matrix matrix = handlingSticker.getMatrix();
        // Starting from the gesture's snapshot makes the scale and rotation absolute for the whole
        // gesture.
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        matrix.postRotate(rotate, midPoint.x, midPoint.y);
    }

    /**
     * 不含选中框和图标的贴纸层图片
     */
    public Bitmap createBitmap() {
        Sticker current = handlingSticker;
        // With no selection, drawStickers skips the border and icons; the selection is restored
        // right after drawing.
        handlingSticker = null;
        // Bitmap.createBitmap rejects a size of 0, so an unlaid view yields a 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        handlingSticker = current;
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas);
    }

    protected void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The border is drawn only if the selection is still in the shared list, because other
        // code can remove it from there.
        if (handlingSticker == null || locked || !stickers.contains(handlingSticker)) return;
        float[] p = handlingSticker.getMappedBoundPoints();
        // The four edges are top (top-left to top-right), left (top-left to bottom-left), right
        // (top-right to bottom-right) and bottom (bottom-left to bottom-right).
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            // Gravity is clamped to 0..3 and picks that corner's pair from the bound points, so an
            // out-of-range gravity lands on the nearest end corner.
            int corner = Math.max(0, Math.min(3, icon.getGravity()));
            icon.setPosition(p[corner * 2], p[corner * 2 + 1]);
            icon.draw(canvas, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, stickers ignore touches and View's default handling decides the result.
        if (locked) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first two pointers count. Their midpoint, distance, angle and the
                // current matrix become the base for zooming.
                if (handlingSticker != null && event.getPointerCount() >= 2) {
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    oldRotation = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    downMatrix.set(handlingSticker.getMatrix());
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers ends zooming; the remaining finger does not
                // resume dragging until a new touch down.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view after a down that hit
        // something.
        return true;
    }

    /**
     * 按下时先找选中贴纸的图标，再找最上层被按到的贴纸；都没有时取消选中并不再接收这次触摸
     */
    protected boolean onTouchDown(@NonNull MotionEvent event) {
        // When this returns false, Android sends no further events of this gesture to the view.
        downX = event.getX();
        downY = event.getY();
        mode = DRAG;
        currentIcon = null;
        if (handlingSticker != null) {
            // Icons are checked only while a sticker is selected, and only against the positions
            // from the last draw.
            for (BitmapStickerIcon icon : icons) {
                if (icon.hit(downX, downY)) {
                    currentIcon = icon;
                    mode = ICON;
                    midPoint = handlingSticker.getMappedCenterPoint();
                    oldDistance = (float) Math.hypot(downX - midPoint.x, downY - midPoint.y);
                    oldRotation = angle(midPoint.x, midPoint.y, downX, downY);
                    break;
                }
            }
        }
        if (currentIcon == null) {
            // With no icon hit, the selection is rebuilt: the topmost sticker under the finger is
            // chosen, or none.
            handlingSticker = null;
            for (int i = stickers.size() - 1; i >= 0; i--) {
                if (stickers.get(i).contains(downX, downY)) {
                    handlingSticker = stickers.get(i);
                    break;
                }
            }
        }
        if (handlingSticker != null) {
            // The snapshot is taken in every case, so both drag and icon gestures start from the
            // matrix at touch down.
            downMatrix.set(handlingSticker.getMatrix());
            if (currentIcon != null) {
                currentIcon.onActionDown(this, event);
            } else if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            }
        }
        invalidate();
        return handlingSticker != null;
    }

    private void onMove(MotionEvent event) {
        if (handlingSticker == null) return;
        if (mode == DRAG) {
            Matrix matrix = handlingSticker.getMatrix();
            matrix.set(downMatrix);
            // Translation is measured from the touch-down point rather than from the previous
            // move.
            matrix.postTranslate(event.getX() - downX, event.getY() - downY);
            if (constrained) {
                PointF center = handlingSticker.getMappedCenterPoint();
                // Any overshoot of the center is pushed back: in a view 500 wide, a center at x =
                // -40 gets an extra +40, which keeps the center on the edge.
                matrix.postTranslate(Math.max(0, Math.min(getWidth(), center.x)) - center.x,
                        Math.max(0, Math.min(getHeight(), center.y)) - center.y);
            }
        } else if (mode == ZOOM && event.getPointerCount() >= 2 && oldDistance > 0) {
            float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            // Scale is the ratio of the current to the starting finger distance, and rotation is
            // the change in the angle of the line between the fingers.
            transform(distance / oldDistance, angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation);
        } else if (mode == ICON && currentIcon != null) {
            currentIcon.onActionMove(this, event);
        }
    }

    protected void onTouchUp(@NonNull MotionEvent event) {
        if (mode == ICON && currentIcon != null) {
            currentIcon.onActionUp(this, event);
        } else if (mode == DRAG && handlingSticker != null
                && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
            long now = SystemClock.uptimeMillis();
            if (lastTapSticker == handlingSticker && now - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                editCurrentSticker();
                // Clearing the last tap makes a third quick tap start a new pair instead of
                // editing again.
                lastTapSticker = null;
            } else {
                lastTapSticker = handlingSticker;
                lastTapTime = now;
            }
        }
        mode = NONE;
        currentIcon = null;
        invalidate();
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        // The angle in degrees of the vector from the first point to the second, in -180..180;
        // with y pointing down, an increase means clockwise.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
