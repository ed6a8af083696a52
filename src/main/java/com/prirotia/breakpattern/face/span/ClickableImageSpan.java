/*
 * Abstract ImageSpan that also declares BkClickSpan.onClick, so each subclass must supply its own
 * click handling while keeping ImageSpan's image drawing. Each constructor only forwards its
 * arguments to the matching ImageSpan constructor. The context-free Bitmap forms are deprecated in
 * ImageSpan; the Context forms let the bitmap be scaled to the display density.
 */
package com.prirotia.breakpattern.face.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public abstract class ClickableImageSpan extends ImageSpan implements BkClickSpan {

    public ClickableImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public ClickableImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    @Deprecated
    public ClickableImageSpan(Bitmap b) {
        super(b);
    }

    public ClickableImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    @Deprecated
    public ClickableImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public ClickableImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    /**
     * Used by XhsSpan, whose drawable already has its bounds set by the caller.
     */
    public ClickableImageSpan(Drawable d) {
        super(d);
    }

    public ClickableImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public ClickableImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public ClickableImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public ClickableImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public ClickableImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }
}
