/*
 * Image view that can draw a grid of thirds over a square area sized by its width. onDraw only
 * defers to the parent, so the grid appears only where drawGrid is called.
 */
package com.prirotia.breakpattern.widget.post.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.weight.ratio.RatioImageView;

public class DesignBgView extends RatioImageView {
    /**
     * Eight line segments of four floats each (x0, y0, x1, y1), null until drawGrid first runs.
     */
    protected float[] gridPts;

    public DesignBgView(Context context) {
        super(context);
    }

    public DesignBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DesignBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void drawGrid(Canvas canvas) {
        // Points are built once from the width at the first call and then reused. Both axes use
        // the width, so the grid is square. For width 300, h1 is 100: the first four segments are
        // horizontal at y 0, 100, 200 and 300, and the last four are vertical at x 0, 100, 200 and
        // 300.
        if (gridPts == null) {
            float width = getWidth();
            float h1 = width / 3f;
            float h2 = 2 * h1;
            float h3 = 3 * h1;
            gridPts = new float[32];
            gridPts[0] = 0;
            gridPts[1] = 0;
            gridPts[2] = width;
            gridPts[3] = 0;
            gridPts[4] = 0;
            gridPts[5] = h1;
            gridPts[6] = width;
            gridPts[7] = h1;
            gridPts[8] = 0;
            gridPts[9] = h2;
            gridPts[10] = width;
            gridPts[11] = h2;
            gridPts[12] = 0;
            gridPts[13] = h3;
            gridPts[14] = width;
            gridPts[15] = h3;
            gridPts[16] = 0;
            gridPts[17] = 0;
            gridPts[18] = 0;
            gridPts[19] = width;
            gridPts[20] = h1;
            gridPts[21] = 0;
            gridPts[22] = h1;
            gridPts[23] = width;
            gridPts[24] = h2;
            gridPts[25] = 0;
            gridPts[26] = h2;
            gridPts[27] = width;
            gridPts[28] = h3;
            gridPts[29] = 0;
            gridPts[30] = h3;
            gridPts[31] = width;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // A new stroke-only Paint is made on every call.
        paint.setStrokeWidth(ConvertUtils.px2auto(2f));
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.text_black_3));
        canvas.drawLines(gridPts, paint);
    }
}
