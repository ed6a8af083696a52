package com.prirotia.magicindicator.buildins.circlenavigator;

import android.content.Context;

/**
 * The page dots of the end page; they look and behave like BkCircleNavigator's.
 */
public class CircleNavigator2 extends BkCircleNavigator {
    public CircleNavigator2(Context context) {
        super(context);
    }
}
