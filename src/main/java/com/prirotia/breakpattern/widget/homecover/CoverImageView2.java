/*
 * Draws an irregular cover: its drawable is drawn inside the padding, the area of clearPath is
 * erased, and only touches on path are accepted. Both setPath and setClearPath must be called
 * before the custom drawing runs; if either is null it draws like a plain image view. The drawable
 * is rendered into a bitmap cached through a weak reference. Each frame copies that bitmap onto an
 * offscreen layer and draws clearPath over it with XOR. invalidate drops the cache and recycles
 * the mask bitmap.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.utils.PathUtils;
import com.prirotia.module_lib.utils.ConvertUtils;

import java.lang.ref.WeakReference;

/**
 * desc   : 不规则图片效果
 */

public class CoverImageView2 extends AppCompatImageView {

    private static final Xfermode sXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * XOR with an opaque paint makes opaque image pixels under clearPath transparent, since alpha
     * 1 against alpha 1 yields 0.
     */
    private static final Xfermode clearXfmode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
    private static final String TAG = "CoverImageView2";
    protected Context mContext;
    private WeakReference<Bitmap> mWeakBitmap;
    private Paint mPaint;
    private Bitmap mMaskBitmap;
    /**
     * The outline used for hit testing. Null turns off both the custom drawing and the touch
     * filtering.
     */
    protected Path path = null;
    private Paint mPathPaint;

    public void setClearPath(Path clearPath) {
        this.clearPath = clearPath;
    }

    /**
     * The area erased from the image on each frame. Null falls back to plain ImageView drawing.
     */
    protected Path clearPath = null;
    public CoverImageView2(Context context) {
        super(context);
        sharedConstructor(context);
    }

    public CoverImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context);
    }

    public CoverImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructor(context);
    }

    private void sharedConstructor(Context context) {
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathPaint.setColor(getResources().getColor(R.color.black));
        mPathPaint.setStrokeWidth(ConvertUtils.px2auto(10.0F));
        mPathPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void invalidate() {
        mWeakBitmap = null;
        if (mMaskBitmap != null) {
            mMaskBitmap.recycle();
        }
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (isInEditMode() || path == null || clearPath == null) {
            super.onDraw(canvas);
            return;
        }

        // An offscreen layer confines the XOR erase to this view's own pixels instead of what lies
        // behind it.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        try {
            Bitmap bitmap = null;
            if (mWeakBitmap != null) {
                bitmap = mWeakBitmap.get();
            }
            // Only a collected or recycled cache triggers a rebuild. The view size is not compared
            // here; calling invalidate clears the cache.
            if (bitmap == null || bitmap.isRecycled()) {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas2 = new Canvas(bitmap);
                    // The drawable fills the area inside the padding. With 10px padding on a
                    // 200x200 view it spans 10 to 190 on both axes, and the border stays
                    // transparent.
                    drawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
                    drawable.draw(canvas2);
                    bitmap.setHasAlpha(true);
                    mPaint.setXfermode(sXfermode);
                }
            }
            if (bitmap != null) {
                mPaint.setXfermode(null);
                canvas.drawBitmap(bitmap, 0, 0, mPaint);
                if (clearPath != null) {
                    // Where the image is opaque, XOR erases the path area whatever the hue. Where
                    // the layer is still transparent, such as the padding border, the red fill
                    // shows instead.
                    mPaint.setColor(Color.RED);
                    mPaint.setXfermode(clearXfmode);
                    canvas.drawPath(clearPath, mPaint);
                }

            }
        } catch (Exception e) {
            System.gc();
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * 只处理落在路径上的触摸事件，其余事件不消费
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A false return on ACTION_DOWN means this view gets no more events from that gesture, so
        // touches off the path can reach views beneath.
        if (path == null) {
            return super.dispatchTouchEvent(ev);
        } else if (PathUtils.onThePath(ev, path)) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    public Path getPath() {
        return path;
    }

    /**
     * Neither setter calls invalidate, so a new path takes effect on the next redraw.
     */
    public void setPath(Path path) {
        this.path = path;
    }
}
