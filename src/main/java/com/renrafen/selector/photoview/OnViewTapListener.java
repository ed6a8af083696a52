/*
 * Callback for a confirmed single tap, with the tap position in view coordinates.
 */
package com.renrafen.selector.photoview;

import android.view.View;

/**
 * 单击图片视图，x、y 为点击位置
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
