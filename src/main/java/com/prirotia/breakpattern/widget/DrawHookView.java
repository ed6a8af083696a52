/*
 * Draws a filled blue circle with a white check mark on it, sized to the view's smaller side and
 * centered.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prirotia.breakpattern.R;

/**
 * 圆底白色对勾（已选中标记）
 */
public class DrawHookView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hook = new Path();

    public DrawHookView(Context context) {
        this(context, null);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Round caps and joins give the check stroke soft ends and a rounded corner.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // s is the smaller side, so the circle fits. Check points are fractions of s; e.g. s 100
        // at center (50, 50) gives (25, 50), (44, 68), (76, 34).
        float s = Math.min(getWidth(), getHeight()), cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.label_blue));
        canvas.drawCircle(cx, cy, s / 2, paint);
        // The path is rebuilt each draw so it follows size changes.
        hook.reset();
        hook.moveTo(cx - s * 0.25f, cy);
        hook.lineTo(cx - s * 0.06f, cy + s * 0.18f);
        hook.lineTo(cx + s * 0.26f, cy - s * 0.16f);
        paint.setStyle(Paint.Style.STROKE);
        // The check stroke is one tenth of s wide.
        paint.setStrokeWidth(s / 10);
        paint.setColor(Color.WHITE);
        canvas.drawPath(hook, paint);
    }
}
