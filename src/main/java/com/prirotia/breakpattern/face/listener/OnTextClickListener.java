/*
 * Callback for clicks on text spans such as BkMessageSpan.
 */
package com.prirotia.breakpattern.face.listener;

import android.view.View;

public interface OnTextClickListener {
    //string是点击的文本
    void onClick(View widget, String string);
}
