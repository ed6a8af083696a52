/*
 * Subclass of the androidx CardView that only has the XML constructor, so it can be inflated from
 * layouts but not created from a Context alone.
 */
package com.prirotia.module_lib.weight.colorcardview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 卡片容器（圆角、阴影由 androidx CardView 的属性设置）
 */
public class CardView extends androidx.cardview.widget.CardView {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
