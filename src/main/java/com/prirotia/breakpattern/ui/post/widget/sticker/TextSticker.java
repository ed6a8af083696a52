/*
 * Text sticker that works out its own box from the text, text size and typeface, then draws the
 * text centered line by line inside a fixed padding. The setters only change the text or the paint
 * and never lay out again. resizeText must be called after them, because getWidth, getHeight and
 * drawContent all read the width, height and layout it computes.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.prirotia.breakpattern.entity.post.TextStyleBean;
import com.prirotia.breakpattern.window.model.TextColorBean;

/**
 * 文字贴纸：按文字内容、字号、字体算出自身大小（resizeText），多行居中
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float scaledDensity;
    /**
     * Six dp in pixels, applied on every side; at density 3 this is 18px.
     */
    private final int padding;
    private String text = "";
    private TextColorBean colorBean;
    /**
     * Built only by resizeText, so it keeps the old text and paint until resizeText runs again.
     */
    private StaticLayout layout;
    private int width, height;

    public TextSticker(Context context) {
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        padding = (int) (context.getResources().getDisplayMetrics().density * 6);
        paint.setColor(Color.WHITE);
        paint.setTextSize(20 * scaledDensity);
        // Lays out the empty text at once so width, height and layout are valid before any
        // setText; empty text gives a box 1 + 2 * padding wide.
        resizeText();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Null becomes empty so resizeText can split and measure without a null check.
        this.text = text == null ? "" : text;
    }

    /**
     * 字号（sp）
     */
    public void setMaxTextSize(float size) {
        paint.setTextSize(size * scaledDensity);
    }

    public void setTextColor(TextColorBean colorBean) {
        this.colorBean = colorBean;
        if (colorBean != null) {
            paint.setColor(colorBean.getColor());
        }
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public TextColorBean getCurrColorBean() {
        return colorBean;
    }

    public void setTypeface(TextStyleBean styleBean) {
        paint.setTypeface(styleBean == null ? null : styleBean.getTypeface());
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    /**
     * 按当前文字重新排版，宽度取最长一行
     */
    public void resizeText() {
        // Starts at 1 so empty text or blank lines still give StaticLayout a positive width.
        int lineWidth = 1;
        // Limit -1 keeps trailing empty lines, and the widest explicit line sets the layout width
        // so StaticLayout never wraps a line itself; lines measuring 40.2px and 87.6px give 88.
        for (String line : text.split("\n", -1)) {
            lineWidth = Math.max(lineWidth, (int) Math.ceil(paint.measureText(line)));
        }
        layout = new StaticLayout(text, paint, lineWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        width = lineWidth + padding * 2;
        // The height comes from the layout, so it counts every line, including trailing empty
        // ones.
        height = layout.getHeight() + padding * 2;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Shifts by the padding so the text sits inside the box that resizeText sized.
        canvas.translate(padding, padding);
        layout.draw(canvas);
    }
}
