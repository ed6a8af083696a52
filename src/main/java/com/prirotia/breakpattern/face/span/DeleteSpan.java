/*
 * Background-color span kept as its own type so it can be looked up by class.
 */
package com.prirotia.breakpattern.face.span;

import android.os.Parcel;
import android.text.style.BackgroundColorSpan;

public class DeleteSpan extends BackgroundColorSpan {

    public DeleteSpan(int color) {
        super(color);
    }

    public DeleteSpan(Parcel src) {
        super(src);
    }
}
