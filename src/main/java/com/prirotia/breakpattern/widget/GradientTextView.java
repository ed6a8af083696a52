/*
 * Paints its text with a horizontal two-color gradient spanning the view's width.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字从左到右金色渐变（等级数字）
 */
public class GradientTextView extends AppCompatTextView {
    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader is rebuilt on each size change because the gradient runs from x 0 to the new
        // width; CLAMP holds the end colors outside that span.
        getPaint().setShader(new LinearGradient(0, 0, w, 0, 0xFFC08A00, 0xFFB0500A, Shader.TileMode.CLAMP));
    }
}
