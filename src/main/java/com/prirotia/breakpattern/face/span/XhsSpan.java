/*
 * Image span for one bracketed emoticon. It keeps the face name, uses it as the key into
 * DefXhsEmoticons.sXhsEmotUrlHashMap for an image URL, and writes an img tag at the given height.
 * Clicks are ignored.
 */
package com.prirotia.breakpattern.face.span;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.prirotia.breakpattern.face.filter.DefXhsEmoticons;

public class XhsSpan extends ClickableImageSpan implements BkSpan {
    String faceName;

    public XhsSpan(Drawable d, String faceName) {
        super(d);
        this.faceName = faceName;
    }

    public String getEmotUrl() {
        return DefXhsEmoticons.sXhsEmotUrlHashMap.get(faceName);
    }

    @Override
    public String getHtmlStyleText(String fontWidth) {
        // The height attribute takes the fontWidth string as given, and the width is left to
        // scale.
        return "<img src=\"" + getEmotUrl() + "\" height=\"" + fontWidth + "\" width=\"auto\" alt=\"image\">";
    }

    @Override
    public void onClick(View widget) {
    }
}
