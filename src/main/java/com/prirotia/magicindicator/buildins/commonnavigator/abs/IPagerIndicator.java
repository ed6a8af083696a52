package com.prirotia.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark drawn under CommonNavigator's titles; it lies in the same coordinates as the titles.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The title views, in order, whose bounds the indicator follows. */
    void onPositionDataProvide(List<View> titleViews);
}
