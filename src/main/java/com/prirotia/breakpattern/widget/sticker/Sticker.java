/*
 * Contract for a parcelable sticker holding content of type T that a view can draw, move, rotate,
 * scale and delete. Implementations take their content and parent in init, and offer hit tests for
 * the delete and rotate handles, position and rotate-scale updates, the unrotated help box with
 * its angle, a content-to-view matrix and getResult for the content.
 */
package com.prirotia.breakpattern.widget.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

/**
 * StickerView2 中可拖动、旋转缩放、删除的贴纸，T 为贴纸内容（图片或文字）
 */
public interface Sticker<T> extends Parcelable {

    void setIsDrawHelpTool(boolean isDrawHelpTool);

    /**
     * 以 parent 的尺寸确定初始位置
     */
    void init(T content, View parent);

    void draw(Canvas canvas);

    boolean deleteBtnContains(float x, float y);

    boolean rotateBtnContains(float x, float y);

    /**
     * 未旋转时的辅助框，按 getRotateAngle 绕其中心旋转后即屏幕上的框
     */
    RectF getHelpBox();

    float getRotateAngle();

    void updatePos(float offSetX, float offSetY);

    /**
     * (x, y) 为手指拖动旋转按钮的位移
     */
    void updateRotateAndScale(float startX, float startY, float x, float y);

    /**
     * 内容坐标到视图坐标的变换（含旋转）
     */
    Matrix getMatrix();

    T getResult();
}
