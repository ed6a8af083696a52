/*
 * Keeps an ordered list of stickers, draws them first to last so later ones lie on top, and tracks
 * one current sticker whose helpers are shown. ACTION_DOWN tests the current sticker's delete
 * button, then its rotate button, then each sticker from top to bottom, and picks a mode.
 * ACTION_MOVE applies the offset from the previous event to the current sticker in that mode.
 * lastX and lastY carry the previous touch point between events, and moved sums the distance
 * travelled to tell taps from drags.
 */
package com.prirotia.breakpattern.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirotia.breakpattern.window.model.TextColorBean;

import java.util.ArrayList;

/**
 * 封面上的贴纸层：按添加顺序绘制贴纸；按住贴纸拖动，拖旋转按钮旋转缩放，点删除按钮删除。
 * 点击（未拖动）文字贴纸时回调 onSelectTextSticker；没按到贴纸时不消费触摸，交给下层视图
 */
public class StickerView2 extends View {
    /**
     * Which gesture the current touch sequence drives; reset on each down, up and any other
     * action.
     */
    private static final int NONE = 0, MOVE = 1, ROTATE = 2;

    public interface Listener {
        void onSelectTextSticker(TextStickerItem item);

        TextStickerItem getTextStickerItem();
    }

    /**
     * Index 0 is drawn first and so lies at the bottom; hit testing walks from the end so the
     * topmost sticker wins.
     */
    private final ArrayList<StickerContainer> bank = new ArrayList<>();
    private Sticker<?> current;
    private Listener listener;
    private int mode = NONE;
    /**
     * Position of the previous event, updated after each handled event, and the total |dx|+|dy|
     * travelled since the last down.
     */
    private float lastX, lastY, moved;

    public StickerView2(Context context) {
        super(context);
    }

    public StickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ArrayList<StickerContainer> getBank() {
        return bank;
    }

    public void addBitImage(Bitmap bitmap) {
        StickerItem2 item = new StickerItem2(getContext());
        item.init(bitmap, this);
        add(item);
    }

    public void addTextSticker(String text, TextColorBean colorBean) {
        TextStickerItem<String> item = new TextStickerItem<>(getContext());
        item.init(text, this);
        if (colorBean != null) {
            item.setTextColor(colorBean.getColor());
            item.setTextColorBean(colorBean);
        }
        add(item);
    }

    private void add(Sticker<?> sticker) {
        // Selecting before adding means the new sticker appears with its helpers and the previous
        // selection loses them.
        select(sticker);
        bank.add(new StickerContainer(sticker));
        invalidate();
    }

    private void select(Sticker<?> sticker) {
        // Only one sticker shows helpers at a time; passing null clears the selection.
        if (current != null && current != sticker) {
            current.setIsDrawHelpTool(false);
        }
        current = sticker;
        if (sticker != null) {
            sticker.setIsDrawHelpTool(true);
        }
    }

    /**
     * Rotates the touch point back by the sticker's angle about the box center, so an axis-aligned
     * box test matches the rotated sticker.
     */
    private boolean hit(Sticker<?> sticker, float x, float y) {
        RectF box = sticker.getHelpBox();
        float[] p = {x, y};
        Matrix m = new Matrix();
        m.setRotate(-sticker.getRotateAngle(), box.centerX(), box.centerY());
        m.mapPoints(p);
        return box.contains(p[0], p[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerContainer container : bank) {
            container.getSticker().draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                moved = 0;
                // The delete button wins over everything else; each list entry holding the current
                // sticker is removed, walking backwards so removals do not shift entries still to
                // be visited.
                if (current != null && current.deleteBtnContains(x, y)) {
                    for (int i = bank.size() - 1; i >= 0; i--) {
                        if (bank.get(i).getSticker() == current) {
                            bank.remove(i);
                        }
                    }
                    current = null;
                    invalidate();
                    return true;
                }
                // Only the current sticker's handles are tested, since the others have their
                // helpers hidden.
                if (current != null && current.rotateBtnContains(x, y)) {
                    mode = ROTATE;
                } else {
                    Sticker<?> touched = null;
                    // Searches from the top of the stack down and stops at the first hit.
                    for (int i = bank.size() - 1; i >= 0 && touched == null; i--) {
                        if (hit(bank.get(i).getSticker(), x, y)) {
                            touched = bank.get(i).getSticker();
                        }
                    }
                    select(touched);
                    invalidate();
                    // Returning false declines the gesture so views below receive it; the
                    // selection has already been cleared.
                    if (touched == null) {
                        return false;
                    }
                    mode = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the previous event, not from the down point, so each
                // update is incremental.
                float dx = x - lastX, dy = y - lastY;
                moved += Math.abs(dx) + Math.abs(dy);
                if (mode == MOVE) {
                    current.updatePos(dx, dy);
                } else if (mode == ROTATE) {
                    current.updateRotateAndScale(lastX, lastY, dx, dy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a press on a sticker body that travelled under 10 px in total, e.g. 3
                // px right plus 4 px down sums to 7 and still counts.
                if (mode == MOVE && moved < 10 && current instanceof TextStickerItem && listener != null) {
                    listener.onSelectTextSticker((TextStickerItem) current);
                }
                mode = NONE;
                break;
            default:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
