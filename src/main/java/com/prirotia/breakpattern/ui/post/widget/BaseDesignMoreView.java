/*
 * A FrameLayout subclass with only the three standard view constructors, each passing straight to
 * its superclass. It adds no behaviour, so whatever it shows comes from code that fills or extends
 * it.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BaseDesignMoreView extends FrameLayout {


    public BaseDesignMoreView(@NonNull Context context) {
        super(context);
    }

    public BaseDesignMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDesignMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
