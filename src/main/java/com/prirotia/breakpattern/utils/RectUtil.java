/*
 * Rect helpers for the text sticker's frame: scaling about the center, moving a rect's center
 * around a pivot, and growing a text block by one more line below. Each changes the rect passed in
 * rather than returning a new one.
 */
package com.prirotia.breakpattern.utils;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 矩形运算（文字贴纸的辅助框）
 */
public class RectUtil {

    /**
     * 以中心为基准缩放
     */
    public static void scaleRect(RectF rect, float scale) {
        // w and h are half of the scaled size; e.g. a 100 by 40 rect at scale 1.5 becomes 150 by
        // 60 around the same center.
        float w = rect.width() * scale / 2, h = rect.height() * scale / 2, cx = rect.centerX(), cy = rect.centerY();
        rect.set(cx - w, cy - h, cx + w, cy + h);
    }

    public static void scaleRect(Rect rect, float scale) {
        RectF rectF = new RectF(rect);
        scaleRect(rectF, scale);
        // Edges are rounded to the nearest int, so the result can differ from the exact scale by
        // up to half a pixel per edge.
        rect.set(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * 矩形绕(cx, cy)旋转angle度：只移动中心，大小不变
     */
    public static void rotateRect(RectF rect, float cx, float cy, float angle) {
        double radian = Math.toRadians(angle);
        float dx = rect.centerX() - cx, dy = rect.centerY() - cy;
        // Standard 2D rotation of the center's offset from the pivot; e.g. center (10, 0) around
        // (0, 0) by 90 degrees moves to (0, 10), which is clockwise on a y-down screen.
        float nx = (float) (cx + dx * Math.cos(radian) - dy * Math.sin(radian));
        float ny = (float) (cy + dx * Math.sin(radian) + dy * Math.cos(radian));
        rect.offset(nx - rect.centerX(), ny - rect.centerY());
    }

    /**
     * 在srcRect下方追加一行addRect：宽度取较大者，高度增加该行高度（至少charMinHeight）加padding
     */
    public static void rectAddV(Rect srcRect, Rect addRect, int padding, int charMinHeight) {
        int width = Math.max(srcRect.width(), addRect.width());
        // Padding is added only when srcRect already has height, so the first line gets none; e.g.
        // min 24, padding 5: adding a 20-high line to an empty rect gives 24, then a 30-high line
        // gives 24 + 30 + 5 = 59.
        int height = srcRect.height() + Math.max(addRect.height(), charMinHeight) + (srcRect.height() > 0 ? padding : 0);
        srcRect.set(srcRect.left, srcRect.top, srcRect.left + width, srcRect.top + height);
    }
}
