/*
 * Draws a drawable in place of LinePagerIndicator's line. It reuses the parent's computeLine, so
 * the image slides and stretches between titles exactly as the line would.
 */
package com.prirotia.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * LinePagerIndicator that draws an image stretched over the line's bounds instead of the line.
 */
public class ImagePagerIndicator extends LinePagerIndicator {
    private Drawable mImage;

    public ImagePagerIndicator(Context context) {
        super(context);
    }

    public void setImageId(int imageId) {
        mImage = getContext().getDrawable(imageId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setImageId has loaded an image and at least one title view has
        // been provided.
        if (mImage == null || !computeLine()) return;
        mImage.setBounds((int) mLineRect.left, (int) mLineRect.top, (int) mLineRect.right, (int) mLineRect.bottom);
        mImage.draw(canvas);
    }
}
