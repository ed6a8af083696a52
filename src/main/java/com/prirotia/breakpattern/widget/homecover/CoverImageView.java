/*
 * Once setLocalRectF gives it a rectangle, draws its drawable with that rectangle cut out, and
 * lets touches inside the hole pass to views underneath. onDraw renders the drawable into a
 * view-sized bitmap and XORs a white mask of the rectangle over it, so that area turns
 * transparent. The result is cached through a weak reference. invalidate drops the cache and
 * recycles the mask, so the next draw rebuilds both. With no rectangle set, it draws and handles
 * touch like a plain image view.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;

/**
 * desc   : 首页封面专用。带遮罩的ImageView
 */
public class CoverImageView extends AppCompatImageView {

    /**
     * XOR clears pixels where both layers are opaque: source alpha 1 over destination alpha 1
     * gives 1+1-2·1·1 = 0. So the mask's white rectangle punches a hole, while its transparent
     * area leaves the image unchanged.
     */
    private static final Xfermode sXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
    private static final String TAG = "CoverImageView";
    protected Context mContext;
    /**
     * Cache of the composited frame. It is held weakly so the bitmap can be collected under memory
     * pressure; onDraw then rebuilds it.
     */
    private WeakReference<Bitmap> mWeakBitmap;
    private Paint mPaint;
    private Bitmap mMaskBitmap;
    /**
     * The cut-out rectangle in view coordinates. Null turns off both the mask drawing and the
     * touch pass-through.
     */
    protected RectF localRectF = null;
    public CoverImageView(Context context)
    {
        super(context);
        sharedConstructor(context);
    }

    public CoverImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        sharedConstructor(context);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        sharedConstructor(context);
    }

    private void sharedConstructor(Context context)
    {
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void invalidate() {
        // Clearing both caches means any call to invalidate forces a rebuild from the current
        // drawable and size.
        mWeakBitmap = null;
        if (mMaskBitmap != null) {
            mMaskBitmap.recycle();
        }
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(isInEditMode() || localRectF == null){
            super.onDraw(canvas);
            return;
        }

        // An offscreen layer lets the bitmap be composited as one unit. It is restored in finally
        // even when drawing throws.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        try {
            Bitmap bitmap = null;
            if (mWeakBitmap != null) {
                bitmap = mWeakBitmap.get();
            }
            // Rebuild when the cache was collected or recycled, or no longer matches the view. For
            // example, a resize from 200x200 to 300x200 fails the width check.
            if (bitmap == null || bitmap.isRecycled()
                    || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas2 = new Canvas(bitmap);
                    // The drawable is stretched to the full view bounds; padding and scaleType are
                    // not applied on this path.
                    drawable.setBounds(0, 0, getWidth(), getHeight());
                    drawable.draw(canvas2);
                    if (mMaskBitmap == null || mMaskBitmap.isRecycled()
                            || mMaskBitmap.getWidth() != getWidth() || mMaskBitmap.getHeight() != getHeight()) {
                        mMaskBitmap = createMask1();
                    }
                    // reset clears any mode or flags left from the previous frame before XOR is
                    // set for the mask.
                    mPaint.reset();
                    mPaint.setFilterBitmap(false);
                    mPaint.setXfermode(sXfermode);
                    canvas2.drawBitmap(mMaskBitmap, 0, 0, mPaint);
                    mWeakBitmap = new WeakReference<>(bitmap);
                }
            }
            // With a null drawable no bitmap exists, and the view draws nothing inside the layer.
            if (bitmap != null) {
                mPaint.setXfermode(null);
                canvas.drawBitmap(bitmap, 0, 0, mPaint);
            }
        } catch (Exception e) {
            // Any exception skips this frame's image and requests a garbage collection.
            System.gc();
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Returns a view-sized transparent bitmap with localRectF filled opaque white. localRectF must
     * already be set, and the view needs a nonzero size, since Bitmap.createBitmap rejects a zero
     * width or height.
     */
    public Bitmap createMask1() {
        Bitmap mask1 = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask1);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawRect(localRectF, paint);
        return mask1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if(localRectF == null){
            return super.dispatchTouchEvent(event);
        }else {
            // Returning false for touches inside the rectangle means this view does not consume
            // them, so they can reach views below the hole.
            if(localRectF.contains(event.getX(),event.getY())){
                return false;
            }else{
                return super.dispatchTouchEvent(event);
            }
        }
    }

    public void setLocalRectF(RectF rect) {
        this.localRectF = rect;
    }
}
