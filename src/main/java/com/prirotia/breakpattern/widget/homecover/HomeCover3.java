/*
 * An ImageView subclass that adds no behavior: each constructor only forwards to
 * AppCompatImageView, so it draws and handles touch exactly like its parent.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class HomeCover3 extends AppCompatImageView {
    public HomeCover3(Context context) {
        super(context);
    }

    public HomeCover3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCover3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
