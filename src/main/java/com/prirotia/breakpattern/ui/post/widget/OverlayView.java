/*
 * Paints the chosen frame image and then the effect image over the region supplied by a
 * DesignCarrierView position callback. Nothing is drawn until onPositionChange supplies a
 * PositionModel. onDraw places both images at that region's on-screen rectangle. drawForSave draws
 * the same images at the origin for an output canvas the size of the region.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.entity.post.EffectBean;
import com.prirotia.breakpattern.entity.post.FrameBean;
import com.prirotia.breakpattern.widget.post.DesignCarrierView;
import com.prirotia.breakpattern.widget.post.model.PositionModel;
import com.prirotia.module_lib.utils.BitmapUtils;

public class OverlayView extends View implements DesignCarrierView.PositionListener {
    /**
     * Set by onPositionChange; its original center rect gives both the size of the bitmaps and, in
     * onDraw, where they go.
     */
    PositionModel positionModel;
    protected Paint bitPaint;
    protected FrameBean frameBean;
    private EffectBean effectBean;

    public OverlayView(Context context) {
        super(context);
        initView();
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        bitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (positionModel!=null){
            RectF originalCenterRect = positionModel.getOriginalCenterRect();

            // A frame with id 0 counts as no frame; the resource is turned into a bitmap sized to
            // the rect on every draw.
            if (frameBean!=null&&frameBean.getId()!=0){
                Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources(), frameBean.getResourcesId(), originalCenterRect.width(), originalCenterRect.height());
                canvas.drawBitmap(bitmap,null,originalCenterRect,bitPaint);
            }
            // Drawn after the frame, so the effect sits on top of it.
            if (effectBean!=null&&effectBean.getId()!=0){
                Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources(), effectBean.getResourcesId(), originalCenterRect.width(), originalCenterRect.height());
                canvas.drawBitmap(bitmap,null,originalCenterRect,bitPaint);
            }

        }
    }

    /**
     * 绘制用于保存文件的边框和effect
     * @param canvas
     */
    public void drawForSave(Canvas canvas){
        if (positionModel!=null){
            //拿到应该覆盖区域的矩形
            RectF originalCenterRect = positionModel.getOriginalCenterRect();

            if (frameBean!=null&&frameBean.getId()!=0){
                Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources(), frameBean.getResourcesId(), originalCenterRect.width(), originalCenterRect.height());

                // The destination starts at (0,0) with the rect's size, so the canvas is expected
                // to cover just the overlay region.
                canvas.drawBitmap(bitmap,null,new RectF(0,0,originalCenterRect.width(),originalCenterRect.height()),bitPaint);
            }
            if (effectBean!=null&&effectBean.getId()!=0){
                Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources(), effectBean.getResourcesId(), originalCenterRect.width(), originalCenterRect.height());
                canvas.drawBitmap(bitmap,null,new RectF(0,0,originalCenterRect.width(),originalCenterRect.height()),bitPaint);
            }
        }
    }

    /**
     * Passing null, or a bean with id 0, removes the frame on the next draw; invalidate schedules
     * the redraw.
     */
    public void updateFrame(FrameBean frameBean) {
        this.frameBean = frameBean;
        invalidate();
    }

    public void updateEffect(EffectBean effectBean) {
        this.effectBean = effectBean;
        invalidate();
    }

    @Override
    public void onPositionChange(PositionModel positionModel) {
        // Stores the new region and redraws so the overlay follows the carrier view.
        this.positionModel = positionModel;
        invalidate();
    }
}
