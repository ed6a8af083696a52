/*
 * Shows its own copy of a source bitmap, centered and unscaled, and cuts out the part lying under
 * a given Path as a new bitmap. setBackImage must run first; until then getBitmapByPath returns
 * null.
 */
package com.prirotia.breakpattern.widget.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.utils.PathUtils;
import com.prirotia.breakpattern.widget.post.listener.DesignListener;
import com.prirotia.module_lib.weight.ratio.RatioImageView;

public class DesignOriginalView extends RatioImageView implements DesignListener.Original {

    public DesignOriginalView(@NonNull Context context) {
        this(context, null);
    }

    public DesignOriginalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignOriginalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.CENTER);
    }

    Bitmap originalBitmap = null;

    @Override
    public void setBackImage(Bitmap bitmap) {
        // Null or recycled input is ignored and the earlier image kept; otherwise a mutable copy
        // is stored, so later recycling of the caller's bitmap does not touch it.
        if (bitmap != null && !bitmap.isRecycled()) {
            originalBitmap = bitmap.copy(bitmap.getConfig(), true);
            setImageBitmap(originalBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing errors such as a recycled bitmap are caught and printed, so onDraw cannot crash
        // the view.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            System.out.println("DesignOriginalView  onDraw() Canvas: trying to use a recycled bitmap");
        }
    }

    @Override
    public Bitmap getBitmapByPath(Path path) {
        if (path == null)
            return null;
        if (originalBitmap != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Path coordinates are read as pixel coordinates of originalBitmap.
            Bitmap copy = originalBitmap.copy(originalBitmap.getConfig(), true);
            RectF rectF = PathUtils.getPathRectF(path);
            //1.创建大小合适的bitmap画布并使用它实例化一个canvas画布。
            Bitmap bitmap = Bitmap.createBitmap((int) rectF.width() + 1, (int) rectF.height() + 1, Bitmap.Config.ARGB_8888);
            Canvas mcanvas = new Canvas(bitmap);
            //2.创建一个图片外轮廓的路径，并得到外轮廓的Rect
            //需要偏移，偏移为path开始的位置
            Path pathCopy0 = new Path(path);
            pathCopy0.offset(-rectF.left, -rectF.top);
            // The filled path acts as a mask; SRC_IN below keeps image pixels only where it was
            // drawn.
            mcanvas.drawPath(pathCopy0, paint);
            //绘制图片
            int x = (int) (rectF.left);
            int y = (int) (rectF.top);
            int w = (int) (x + rectF.width());
            int h = (int) (y + rectF.height());
            // For that example src is Rect(10,20,60,50), drawn into (0,0,50.2,30).
            Rect src = new Rect(x, y, w, h);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mcanvas.drawBitmap(copy, src, new RectF(0, 0, rectF.width(), rectF.height()), paint);
            return bitmap;
        }
        return null;
    }
}
