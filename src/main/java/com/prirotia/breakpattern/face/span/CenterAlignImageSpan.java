/*
 * Image span that centers its drawable vertically on the text line. It takes the midpoint between
 * ascent and descent around baseline y and subtracts half the drawable's height. Example: y=100,
 * ascent -30, descent 8 gives (108+70)/2 = 89. A 20px drawable is then drawn from 79 to 99.
 */
package com.prirotia.breakpattern.face.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {

        Drawable d = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int transY = ((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2) - d.getBounds().bottom / 2;


        // save and restore keep the translate from shifting later drawing on this canvas.
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();

    }
}
