/*
 * Immutable starting position that SubsamplingScaleImageView reapplies after every matrix reset:
 * it zooms by scale and then centers on center.
 */
package com.renrafen.selector.widget.longimage;

import android.graphics.PointF;

/**
 * 初始显示状态：缩放（0 为最小缩放）、显示在视图中心的图片坐标、旋转角度
 */
public class ImageViewState {
    final float scale;
    final PointF center;
    final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }
}
