/*
 * Extends CircleImageView with two extras. When the hint flag is set, it paints a translucent
 * filled segment over the lower part of the circle. It also keeps a decoration bitmap loaded from
 * a url, which drawDecoration stretches over the whole view once it has arrived.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BkHeadImageView extends CircleImageView {
    RectF hintR;
    Paint hintPaint;
    /**
     * Creates the paint and hintR only on the first call. hintR uses the width, height and border
     * width at that moment, so later size or border changes do not move it.
     */
    private Paint getHintPaint(){
        if (hintPaint ==null){
            hintPaint =new Paint();
            hintPaint.setColor(getResources().getColor(R.color.black_05));
            hintPaint.setStyle(Paint.Style.FILL);
            hintPaint.setAntiAlias(true);
            // Inset by the border on every side, e.g. a 100x100 view with border 4 gives (4, 4,
            // 96, 96).
            hintR = new RectF(getBorderWidth(),getBorderWidth(),getWidth()-getBorderWidth(),getHeight()-getBorderWidth());
        }
        return hintPaint ;
    }

    public BkHeadImageView(Context context) {
        super(context);
    }

    public BkHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BkHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read on every draw, but setHint does not invalidate, so a change shows at the next
        // redraw.
        if (isHint){
            Paint paint =getHintPaint();
            // Angles run clockwise from three o'clock: start 23 and sweep 134 end at 157,
            // symmetric about 90 (the bottom). With FILL and no centre, the region between the arc
            // and its chord is filled.
            canvas.drawArc(hintR,23, 134,false, paint);
        }
    }

    protected String decoration;//头像框
    protected Bitmap decorationBit;//头像框资源

    protected void drawDecoration(Canvas canvas) {
        if (decorationBit != null) {
            canvas.drawBitmap(decorationBit, null, new RectF(0, 0, getWidth(), getHeight()), new Paint());
        }
    }

    protected void drawDecoration(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, getWidth(), getHeight()), new Paint());
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
        // 头像框处理
        if (!TextUtils.isEmpty(decoration)) {
            // Loaded asynchronously, and no redraw is requested when the bitmap arrives. A null or
            // empty url leaves any earlier decorationBit in place.
            GlideApp.with(this).asBitmap().load(decoration).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    decorationBit = resource;
                }
            });
        }
    }
    protected boolean isHint;

    public boolean isHint() {
        return isHint;
    }

    public void setHint(boolean hint) {
        isHint = hint;
    }
}
