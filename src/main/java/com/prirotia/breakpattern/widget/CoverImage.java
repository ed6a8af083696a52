/*
 * A FrameLayout subclass with no behaviour of its own: each constructor passes its arguments to
 * FrameLayout and then calls initView, whose body is empty, so it lays out children exactly as
 * FrameLayout does.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CoverImage extends FrameLayout {

    public CoverImage(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CoverImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoverImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){

    }

}
