package com.prirotia.magicindicator.abs;

/**
 * A navigator shown by MagicIndicator; implementations are Views and receive the pager's events.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called once the navigator has been added to the MagicIndicator. */
    void onAttachToMagicIndicator();
}
