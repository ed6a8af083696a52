/*
 * Draws a span of text at its own size and optional colour, centred vertically in the line.
 * getSize and draw build the same derived paint, so the reserved width matches what is drawn.
 */
package com.prirotia.breakpattern.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;

import com.prirotia.module_lib.utils.ConvertUtils;

public class CustomVerticalCenterSpan extends ReplacementSpan {
    private int fontSizeSp;
    /**
     * 0 means "keep the source paint's colour", so a colour whose int value is 0 cannot be chosen.
     */
    @ColorInt
    private int textColor;

    public CustomVerticalCenterSpan(int fontSizeSp) {
        super();
        this.fontSizeSp = fontSizeSp;
    }

    public CustomVerticalCenterSpan(int fontSizeSp, @ColorInt int textColor) {
        super();
        this.fontSizeSp = fontSizeSp;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        CharSequence substring = text.subSequence(start, end);
        TextPaint customTextPaint = getCustomTextPaint(paint);

        // Only the width is returned. The font metrics are left untouched, so line height comes
        // from the surrounding text.
        return (int) customTextPaint.measureText(substring.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence substring = text.subSequence(start, end);
        TextPaint customTextPaint = getCustomTextPaint(paint);
        // Get the FontMetricsInt
        Paint.FontMetricsInt fmPaint = customTextPaint.getFontMetricsInt();
        // Centering in the rectangle
        int transY = (y + fmPaint.descent + y + fmPaint.ascent) / 2 - (bottom + top) / 2;

        // transY is the text's centre, from the baseline plus the mean of ascent and descent,
        // minus the line's centre. Example: y=40, ascent -30, descent 8 gives centre 29. With top
        // 0 and bottom 50 the line centre is 25, so transY is 4 and the baseline is drawn at 36.
        canvas.drawText(substring.toString(), x, y - transY, customTextPaint);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        // Copies the source paint, so typeface and other settings carry over without changing the
        // paint the layout passed in.
        TextPaint paint = new TextPaint(srcPaint);
        // fontSizeSp is converted through ConvertUtils.dip2px before being used as the text size.
        paint.setTextSize(ConvertUtils.dip2px(this.fontSizeSp));
        if (this.textColor != 0) {
            paint.setColor(this.textColor);
        }
        return paint;
    }
}
