/*
 * One drawing layer, called with the canvas for each frame.
 */
package com.prirotia.player.voice.view.recoerd;

import android.graphics.Canvas;

/**
 * 一层绘制内容，按加入顺序逐帧绘制
 */
public interface IRenderer {
    void onRender(Canvas canvas);
}
