/*
 * Draws a circular progress indicator. It paints a translucent mask over the whole view, cuts a
 * round hole in the centre, then draws a pie slice in a second colour inside the hole covering the
 * share not yet done. The hole is cut by filling an offscreen layer, erasing a circle with DST_OUT
 * and compositing the layer back. setProgress caps its value at 100 and redraws. setRadius changes
 * the hole size but waits for the next draw.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;

public class HomeProgress extends View {
    private Paint mPaint;
    PorterDuffXfermode porterDuffXfermode;
    float radius;
    private Paint progressPaint;
    /**
     * Inset in pixels, converted from 4dp, between the edge of the hole and the pie slice.
     */
    float storkeWidth = ConvertUtils.dip2px(4f);
    RectF oval = new RectF();
    private int progress = 0;

    public HomeProgress(Context context) {
        super(context);
        initView();
    }

    public HomeProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(getResources().getColor(R.color.black_08));
        mPaint.setAntiAlias(true);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);


        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeWidth(2);
        progressPaint.setColor(getResources().getColor(R.color.black_05));
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        // The xfermode is switched only after the rectangle, so only the circle erases. It is
        // reset after the restore so the next frame's rectangle fills normally.
        mPaint.setXfermode(porterDuffXfermode);
        // Integer division happens before widening to float, so an odd width of 101 gives a centre
        // of 50, not 50.5.
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        // A radius of 0 counts as unset, and the hole then spans 80% of the shorter side. For
        // example, a 200×100 view gets a radius of 100 × 0.8 / 2 = 40.
        float middleCircleRadius = radius == 0 ? Math.min(getWidth(), getHeight()) * 0.8f / 2 : radius;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, middleCircleRadius, mPaint);
        canvas.restoreToCount(sc);
        mPaint.setXfermode(null);

        // 小圆的外接矩形
        float centerCircleRadiusRect = middleCircleRadius - storkeWidth;

        // 用于定义的圆弧的形状和大小的界限
        oval.set(centerX - centerCircleRadiusRect, centerY - centerCircleRadiusRect, centerX + centerCircleRadiusRect, centerY + centerCircleRadiusRect);
        // A negative sweep draws counter-clockwise from the top and covers the remaining share.
        // Progress 25 gives -270°, a three-quarter slice. Progress 100 gives 0, so nothing is
        // drawn. Progress 0 gives -360°, a full disc.
        float sweepAngle = (progress / 100f - 1) * 360f;
        Debuger.printfError("进度", "扫过角度==" + sweepAngle);
        Debuger.printfError("进度", "当前进度==" + progress);
        // 绘制图形
        canvas.drawArc(oval, -90, sweepAngle, true, progressPaint);

    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        // Takes effect on the next draw only, since no invalidate is called here.
        this.radius = radius;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values above 100 become 100; lower values are stored as given.
        this.progress = progress > 100 ? 100 : progress;
        invalidate();
    }


}
