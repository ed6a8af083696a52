/*
 * Package-private subclass of BkCircleNavigator that adds no behaviour; its only constructor
 * passes the context straight to the parent.
 */
package com.prirotia.breakpattern.ui.start;

import android.content.Context;

import com.prirotia.magicindicator.buildins.circlenavigator.BkCircleNavigator;

/**
 * 欢迎页圆点指示器
 */
class BkCircleNavigator2 extends BkCircleNavigator {
    BkCircleNavigator2(Context context) {
        super(context);
    }
}
