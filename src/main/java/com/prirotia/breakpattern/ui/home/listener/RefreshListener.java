/*
 * Declares two no-argument callbacks, autoRefresh and pauseMusicPlayer, for an implementer to
 * supply.
 */
package com.prirotia.breakpattern.ui.home.listener;

public interface RefreshListener {

    void autoRefresh();

    void pauseMusicPlayer();

}
