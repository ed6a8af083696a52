/*
 * Lets spans that are not ClickableSpans, such as image spans, take clicks.
 */
package com.prirotia.breakpattern.face.span;

import android.view.View;

public interface BkClickSpan {
    void onClick(final View widget);
}
