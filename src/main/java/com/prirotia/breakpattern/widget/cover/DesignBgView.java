/*
 * An image view that shows a blurred picture loaded through Glide and draws a grid of thin lines
 * over it. onDraw lets the image draw first, then drawGrid overlays four horizontal and four
 * vertical lines spaced a third of the width apart. setImageUrl reloads only when given a new
 * non-empty URL, and falls back to the default drawable for an empty or null URL.
 */
package com.prirotia.breakpattern.widget.cover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.common.glide.GlideUtils;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.bumptech.glide.Glide;

public class DesignBgView extends AppCompatImageView {
    /**
     * Flat x0,y0,x1,y1 groups for Canvas.drawLines, built at the first draw and kept even if the
     * view's size changes later.
     */
    protected float[] gridPts;
    private String imageUrl;
    private int defaultImageId = R.drawable.default_cover;
    Paint linePaint = new Paint();

    public DesignBgView(Context context) {
        super(context);
        initView();
    }

    public DesignBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DesignBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ConvertUtils.px2auto(1.0F));
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.cover_grid_line_color));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the grid lines land on top of it.
        super.onDraw(canvas);

        drawGrid(canvas);

    }

    protected void drawGrid(Canvas canvas) {

        // Grid points are computed once from the width: horizontal lines first, then vertical ones
        if (gridPts == null) {
            float width = getWidth();
            // Example: width 300 gives p = 100, so lines sit at 0, 100, 200 and 300; vertical
            // lines also run to y = width, making a square grid sized by the width.
            float p = width / 3;
            gridPts = new float[]
                    {
                            0, 0, width, 0,
                            0, p, width, p,
                            0, 2 * p, width, 2 * p,
                            0, 3 * p, width, 3 * p,

                            0, 0, 0, width,
                            p, 0, p, width,
                            2 * p, 0, 2 * p, width,
                            3 * p, 0, 3 * p, width,


                    };
        }
        canvas.drawLines(gridPts, linePaint);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        // Repeating the same non-empty URL skips the reload, while an empty URL reloads the
        // default every time.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals(this.imageUrl)) {
            Glide.with(this).asBitmap().load(imageUrl).apply(GlideUtils.getBlurOptions(getContext())).into(this);
        } else if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).asBitmap().load(defaultImageId).apply(GlideUtils.getBlurOptions(getContext())).into(this);
        }

        // Stored even when empty, so the next call compares against it.
        this.imageUrl = imageUrl;
    }

    public int getDefaultImageId() {
        return defaultImageId;
    }

    public void setDefaultImageId(int defaultImageId) {
        // Only affects later setImageUrl calls with an empty URL and does not reload the current
        // image.
        this.defaultImageId = defaultImageId;
    }
}
