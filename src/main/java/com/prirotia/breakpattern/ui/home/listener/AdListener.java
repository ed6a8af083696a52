/*
 * Gives a caller the number of ads and the ad at a given position.
 */
package com.prirotia.breakpattern.ui.home.listener;

import com.prirotia.breakpattern.entity.ADBean;

public interface AdListener {

    int getAdCount();

    ADBean getAdByPosition(int position);
}
