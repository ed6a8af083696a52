/*
 * Clickable text span that hands its stored text to an OnTextClickListener on click and draws in
 * textColor. A color of 0 falls back to ClickableSpan's default link color and underline. A
 * non-zero color sets only the color, so there is no underline.
 */
package com.prirotia.breakpattern.face.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;

import com.prirotia.breakpattern.face.listener.OnTextClickListener;

public class BkMessageSpan extends ClickableSpan {

    private String text;
    private OnTextClickListener listener;
    @ColorInt
    private int textColor;

    public BkMessageSpan(String text, OnTextClickListener listener, int textColor) {
        this.text = text;
        this.listener = listener;
        this.textColor = textColor;
    }

    @Override
    public void onClick(View widget) {
        // With no listener, a click does nothing.
        if (listener != null) {
            listener.onClick(widget, text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (textColor != 0) {
            ds.setColor(textColor);
        } else {
            super.updateDrawState(ds);
        }
    }

}
