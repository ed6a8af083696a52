/*
 * Links a MagicIndicator to the app's ViewPager by registering a page-change listener that passes
 * scroll offsets, selections and scroll-state changes on unchanged, so the indicator follows the
 * pager.
 */
package com.prirotia.breakpattern.utils;

import com.prirotia.breakpattern.widget.system.ViewPager;
import com.prirotia.magicindicator.MagicIndicator;

public class ViewPagerHelper {
    /**
     * the ViewPager and MagicIndicator are automatically linked after bind()
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Only magicIndicator is captured by this anonymous listener, hence its final modifier.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
