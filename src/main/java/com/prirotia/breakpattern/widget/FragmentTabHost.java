/*
 * Subclass of the AndroidX FragmentTabHost with no added behavior, offering the context and
 * context-plus-attributes constructors.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页底部标签：各标签的 Fragment 以标签名为 tag 挂在 setup 指定的容器里
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {
    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
