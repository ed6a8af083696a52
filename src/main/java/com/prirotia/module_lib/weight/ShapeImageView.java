/*
 * An ImageView that clips its drawing to a view-sized rounded rectangle with a 4dp radius. The
 * path is rebuilt on every draw, so size changes are picked up without extra hooks.
 */
package com.prirotia.module_lib.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：内容裁剪为 4dp 圆角矩形
 */
public class ShapeImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public ShapeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a screen density of 3 gives a 12-pixel radius.
        float radius = 4 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip limited to the image content drawn by super.onDraw.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
