/*
 * Displays an image under a dimmed overlay with a clear crop outline cut out of it, and renders
 * the part under the outline into a new bitmap. setCrop or updateCropImage loads the source,
 * enlarges it through the attacher when it is narrower or shorter than the outline, and centers it
 * after layout. On the first draw, onDraw centers a copy of the outline, hands its bounds to the
 * attacher and sets the starting scale. cropToBitmap then maps the outline into the attacher's
 * current display rectangle, and cropToFile saves that bitmap.
 */
package com.renrafen.selector.crop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.renrafen.selector.crop.bean.CropBean;
import com.renrafen.selector.tools.BitmapUtils;
import com.renrafen.selector.tools.ScreenUtils;
import com.renrafen.selector.widget.path.SaveAblePath;

import java.math.BigDecimal;

public class CropView extends AppCompatImageView {

    /**
     * Bounds of the centered outline in view coordinates; it is filled in onDraw and read by
     * cropToBitmap, so a crop needs at least one draw after setCrop, and before that this
     * rectangle is empty.
     */
    RectF cropRect = new RectF();
    /**
     * 裁剪path
     */
    Path cropPath;
    /**
     * Current request; it is null until setCrop, and onDraw and both update methods do nothing
     * while it is null.
     */
    CropBean event;
    /**
     * 编辑控制类
     */
    CropViewAttacher1 attacher;

    private Paint mPaint;
    private Paint sidePaint;//边框画笔

    String source;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化操作
     */
    public void init() {
        attacher = new CropViewAttacher1(this);
        // Matrix scale type makes the view draw the drawable through its image matrix instead of
        // fitting it automatically.
        super.setScaleType(ImageView.ScaleType.MATRIX);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);

        sidePaint = new Paint();
        sidePaint.setStyle(Paint.Style.STROKE);
        sidePaint.setStrokeWidth(2);
        sidePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until both an image and a request are set, only the plain image is drawn.
        if ((getDrawable() == null) || event == null) {
            return;
        }
        // Null means the outline must be rebuilt, which happens on the first draw after setCrop or
        // after updateCropPath clears it.
        if (cropPath == null) {
            cropPath = new Path(event.cropPath);
            RectF bounds = new RectF();
            cropPath.computeBounds(bounds, true);
            // 将裁剪框移到视图中心
            cropPath.offset(getWidth() / 2 - bounds.width() / 2 - bounds.left, getHeight() / 2 - bounds.height() / 2 - bounds.top);
            cropPath.computeBounds(cropRect, true);
            attacher.setCropRect(cropRect);
            RectF displayRect = attacher.getDisplayRect();

            // 取裁剪框与图片宽、高之比的较大值作为初始缩放
            float scaleX = div(cropRect.width(), displayRect.width(), 4);
            float scaleY = div(cropRect.height(), displayRect.height(), 4);
            float threshold;
            // For example, a 720 by 720 outline over an image displayed at 1080 by 1440 gives
            // 0.6667 and 0.5, so 0.6667 becomes the starting scale.
            if (scaleX > scaleY) {
                threshold = scaleX;
            } else {
                threshold = scaleY;
            }
            attacher.setInitScale(threshold);
        }
        // Draw the overlay on its own layer so DST_OUT erases only the overlay and leaves the
        // image drawn by super.onDraw untouched.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        // DST_OUT removes overlay pixels where the path is drawn, in proportion to the paint's
        // alpha, which opens the window over the image.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaint.setColor(event.cropFrameBg);
        canvas.drawPath(cropPath, mPaint);
        canvas.restoreToCount(saveCount);
        // Reset so the next frame's overlay rectangle paints normally instead of erasing.
        mPaint.setXfermode(null);

        sidePaint.setColor(event.cropSideColor);
        canvas.drawPath(cropPath, sidePaint);
    }


    /**
     * Requires a non-null request whose source the loader can decode, because the bitmap is
     * dereferenced without a check.
     */
    public void setCrop(CropBean event) {
        this.event = event;

        mPaint.setColor(event.cropFrameBg);
        sidePaint.setColor(event.cropSideColor);

        Point pointSize = ScreenUtils.getScreenSize(getContext());//得到当前设备上手机屏幕的宽度、高度

        // 将原图转换为bitmap
        final Bitmap mBitmap = BitmapUtils.convertToBitmap(event.srcPath, pointSize.x, pointSize.y);

        RectF bounds = new RectF();

        event.cropPath.computeBounds(bounds, true);

        Region cropRegion = new Region();
        Region cropBound = new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        cropRegion.setPath(event.cropPath, cropBound);

        //原图宽或高小于裁剪区域时，放大原图
        if (mBitmap.getWidth() < bounds.width()) {
            // For example, a 500-pixel-wide bitmap under a 720-wide outline gives a factor of
            // 1.44; height is checked only when the width already fits.
            float result = bounds.width() / mBitmap.getWidth();
            attacher.autoScale(result, pointSize.x / 2, -pointSize.y / 2);
        } else if (mBitmap.getHeight() < bounds.height()) {
            float result = bounds.height() / mBitmap.getHeight();
            attacher.autoScale(result, pointSize.x / 2, -pointSize.y / 2);
        }

        setImageBitmap(mBitmap);
        //将原图移动到视图中心
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so getWidth and getHeight are read after layout, when they are no longer
                // zero; for example, a 1080-wide view and an 800-wide bitmap shift by 140.
                attacher.autoTranslate((getWidth() - mBitmap.getWidth()) / 2, (getHeight() - mBitmap.getHeight()) / 2);
            }
        });


    }


    /**
     * Replaces the outline and clears the cached copy, so the next onDraw recenters it and resets
     * the attacher's crop bounds and starting scale.
     */
    public void updateCropPath(SaveAblePath path) {
        if (event != null) {
            cropPath = null;
            event.cropPath = path;
            invalidate();
        }
    }

    /**
     * Repeats the loading steps of setCrop for a new source, but keeps the current colors and
     * returns quietly when no request is set.
     */
    public void updateCropImage(String path) {
        if (event == null) return;
        Point pointSize = ScreenUtils.getScreenSize(getContext());//得到当前设备上手机屏幕的宽度、高度

        event.srcPath = path;

        // 将原图转换为bitmap
        final Bitmap mBitmap = BitmapUtils.convertToBitmap(event.srcPath, pointSize.x, pointSize.y);

        RectF bounds = new RectF();

        event.cropPath.computeBounds(bounds, true);

        Region cropRegion = new Region();
        Region cropBound = new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        cropRegion.setPath(event.cropPath, cropBound);

        //原图宽或高小于裁剪区域时，放大原图
        if (mBitmap.getWidth() < bounds.width()) {
            float result = bounds.width() / mBitmap.getWidth();
            attacher.autoScale(result, pointSize.x / 2, -pointSize.y / 2);
        } else if (mBitmap.getHeight() < bounds.height()) {
            float result = bounds.height() / mBitmap.getHeight();
            attacher.autoScale(result, pointSize.x / 2, -pointSize.y / 2);
        }

        setImageBitmap(mBitmap);
        //将原图移动到视图中心
        post(new Runnable() {
            @Override
            public void run() {
                attacher.autoTranslate((getWidth() - mBitmap.getWidth()) / 2, (getHeight() - mBitmap.getHeight()) / 2);
            }
        });
    }

    /**
     * Returns the saved file's path, or the source field's value when saving yields null;
     * CropActivity treats an empty result as failure.
     */
    public String cropToFile() {
        Bitmap mCropBitmap = cropToBitmap();
        String path = BitmapUtils.saveCrop(getContext(), mCropBitmap, event.saveOutPath, event.srcPath);
        if (path == null) {
            path = source;
        }
        return path;
    }

    /**
     * Redraws the drawable at its displayed size so that view-space offsets index the bitmap
     * directly, then copies the window under cropRect.
     */
    public Bitmap cropToBitmap() {
        Paint pen = new Paint();
        pen.setAntiAlias(true);
        RectF displayRect = attacher.getDisplayRect();

        float vw = displayRect.width();
        float vh = displayRect.height();
        Drawable.ConstantState constantState = getDrawable().getConstantState();
        Bitmap bmDrawable;
        Drawable drawable;
        if (constantState != null) {
            drawable = constantState.newDrawable();
        } else {
            drawable = getDrawable();
        }
        bmDrawable = BitmapUtils.drawableToBitmap(drawable, (int) vw, (int) vh);

        Bitmap mCropBitmap = Bitmap.createBitmap((int) cropRect.width(), (int) cropRect.height(), Bitmap.Config.ARGB_8888);
        mCropBitmap.setHasAlpha(true);
        Canvas c = new Canvas(mCropBitmap);
        //透明背景
        c.drawColor(0, PorterDuff.Mode.CLEAR);
        if (event.rect) {
            // Offset of the outline inside the displayed image; for example, cropRect.left 180 and
            // displayRect.left 60 read from column 120 of the redrawn bitmap.
            int left = (int) (cropRect.left - displayRect.left);
            int top = (int) (cropRect.top - displayRect.top);
            c.drawBitmap(bmDrawable, new Rect(left, top, (int) (left + cropRect.width()), (int) (top + cropRect.height())), new RectF(0, 0, cropRect.width(), cropRect.height()), pen);

        } else {

            Path tempPath = new Path(cropPath);

            // Shifts the outline so its bounds start at 0,0 in the output bitmap before it is
            // drawn as an opaque mask.
            tempPath.offset(-cropRect.left, -cropRect.top);
            c.drawPath(tempPath, pen);

            // SRC_IN keeps image pixels only where the mask was drawn, so everything outside the
            // path stays transparent.
            pen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            int left = (int) (cropRect.left - displayRect.left);
            int top = (int) (cropRect.top - displayRect.top);
            c.drawBitmap(bmDrawable, new Rect(left, top, (int) (left + cropRect.width()), (int) (top + cropRect.height())), new RectF(0, 0, cropRect.width(), cropRect.height()), pen);

        }

        return mCropBitmap;
    }


    /**
     * 由于BigDecimal的divide方法在不整除时会抛出异常
     * 故重写BigDecimal方法：小数位进行4舍5入
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 小数点位数
     * @return 保留scale 位小数的商
     */
    public static float div(float v1, float v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Float.toString uses the decimal the float prints as, so 0.1 stays 0.1
        // rather than its binary expansion; for example, div(720, 1080, 4) gives 0.6667, and a
        // zero divisor still throws ArithmeticException.
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }


}
