package com.prirotia.magicindicator.buildins.commonnavigator.abs;

/**
 * A title of CommonNavigator. enterPercent/leavePercent run from 0 to 1 while the pager moves
 * towards (enter) or away from (leave) the title's page.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
