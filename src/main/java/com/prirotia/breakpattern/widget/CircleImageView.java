/*
 * An ImageView that draws its drawable as a circle in place of the usual ImageView drawing. Each
 * onDraw fills a background circle. It then paints the image through a BitmapShader scaled to
 * cover the circle like centerCrop, strokes the border as an arc whose sweep can be animated, and
 * can add a colored "V" badge near the lower right. A drawable that is not a BitmapDrawable is
 * rendered once into a cached bitmap, reused until a different drawable is set. Setters only
 * change state and invalidate.
 */
package com.prirotia.breakpattern.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.prirotia.breakpattern.R;

/**
 * 圆形头像：图片按 centerCrop 裁成圆形，可画圆底色与边框（civ_border_width / civ_border_color）。
 * 边框不覆盖时图片缩进边框内。title 大于 0 时在右下角（可偏移）画头衔标记
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * Badge colors chosen by title in a cycle: titles 1, 2, 3 take entries 0, 1, 2 and title 4
     * wraps back to entry 0.
     */
    private static final int[] TITLE_COLORS = {0xFFFFB300, 0xFF2E8BFF, 0xFFFF4D6A};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint flagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private int borderWidth;
    private boolean borderOverlay;
    private int title, flagXOffset, flagYOffset;
    /**
     * Sweep of the border arc in degrees; 360 draws the full ring, and startBorderAnimation drives
     * it up from 0.
     */
    private float borderSweep = 360;
    /**
     * Cache key paired with cachedBitmap for drawables rendered into a bitmap.
     */
    private Drawable cachedDrawable;
    private Bitmap cachedBitmap;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        // Defaults are no border, a white border color and a transparent background circle.
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.TRANSPARENT);
        flagPaint.setTextAlign(Paint.Align.CENTER);
        flagPaint.setFakeBoldText(true);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(@ColorInt int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderOverlay(boolean borderOverlay) {
        this.borderOverlay = borderOverlay;
        invalidate();
    }

    public void setCircleBackgroundColor(@ColorInt int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setTitle(int title) {
        this.title = title;
        invalidate();
    }

    public void setFlagXOffset(int flagXOffset) {
        this.flagXOffset = flagXOffset;
        invalidate();
    }

    public void setFlagYOffset(int flagYOffset) {
        this.flagYOffset = flagYOffset;
        invalidate();
    }

    /**
     * 边框从顶部起顺时针画满一圈，每帧 speed 度；没有边框宽度时用 2dp
     */
    public void startBorderAnimation(int speed) {
        if (borderWidth == 0) {
            // 2dp converted to pixels; e.g. density 3 gives 6px.
            borderWidth = (int) (2 * getResources().getDisplayMetrics().density);
        }
        // Duration is 360 / speed frames of 16 ms; e.g. speed 6 gives 60 frames, 960 ms. A speed
        // of 0 or less counts as 1 (5760 ms), and a speed above 360 gives one 16 ms frame.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 360).setDuration(Math.max(1, 360 / Math.max(1, speed)) * 16L);
        animator.addUpdateListener(a -> {
            borderSweep = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        // Without overlay, the image circle shrinks by the full border width, so the stroke lies
        // entirely outside it; e.g. r 50, border 4 gives image radius 46 and stroke from 46 to 50.
        float inner = borderOverlay ? r : r - borderWidth;
        canvas.drawCircle(cx, cy, inner, backgroundPaint);
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            // The larger scale makes the bitmap cover the whole 2 * inner square and crops the
            // longer side; e.g. a 200 by 100 bitmap with inner 50 gets max(0.5, 1) = 1, so its
            // sides are cut off.
            float scale = Math.max(2 * inner / bitmap.getWidth(), 2 * inner / bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            // Moves the scaled bitmap so its center sits on the view's center.
            shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(shaderMatrix);
            paint.setShader(shader);
            canvas.drawCircle(cx, cy, inner, paint);
        }
        if (borderWidth > 0) {
            // The stroke is centered on br, so its outer edge touches r.
            float br = r - borderWidth / 2f;
            borderPaint.setStrokeWidth(borderWidth);
            // -90 degrees starts the arc at 12 o'clock, and the sweep runs clockwise.
            canvas.drawArc(cx - br, cy - br, cx + br, cy + br, -90, borderSweep, false, borderPaint);
        }
        if (title > 0) {
            // Badge radius is a quarter of r, centered 0.7r right and down, pulled back by fr / 2,
            // plus the offsets; e.g. r 40 and center (40, 40) give fr 10 and fx 63.
            float fr = r / 4, fx = cx + r * 0.7f + flagXOffset - fr / 2, fy = cy + r * 0.7f + flagYOffset - fr / 2;
            flagPaint.setColor(TITLE_COLORS[(title - 1) % TITLE_COLORS.length]);
            canvas.drawCircle(fx, fy, fr, flagPaint);
            flagPaint.setColor(Color.WHITE);
            flagPaint.setTextSize(fr * 1.4f);
            // Shifting by half of (descent + ascent) centers the glyph vertically on fy.
            canvas.drawText("V", fx, fy - (flagPaint.descent() + flagPaint.ascent()) / 2, flagPaint);
        }
    }

    private Bitmap getBitmap() {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        // Before layout or with no drawable there is no bitmap, so only the background and border
        // are drawn.
        if (d == null || w == 0 || h == 0) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used directly with no rendering step.
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // The cache is keyed on the drawable instance, so a new render happens only when a
        // different drawable is set or nothing is cached yet.
        if (d != cachedDrawable || cachedBitmap == null) {
            // A drawable with no intrinsic size (reported as 0 or less) is rendered at the view's
            // size instead.
            int bw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w;
            int bh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
            cachedBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            // Bounds are saved and restored because the same drawable is still laid out by the
            // ImageView with its own bounds.
            Rect old = d.copyBounds();
            d.setBounds(0, 0, bw, bh);
            d.draw(new Canvas(cachedBitmap));
            d.setBounds(old);
            cachedDrawable = d;
        }
        return cachedBitmap;
    }
}
