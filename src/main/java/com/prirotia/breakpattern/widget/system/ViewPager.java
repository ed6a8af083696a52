/*
 * Extends the AndroidX ViewPager without added behavior, exposing the two constructors used from
 * code and from XML inflation.
 */
package com.prirotia.breakpattern.widget.system;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 项目页面使用的 ViewPager
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
