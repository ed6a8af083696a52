/*
 * An empty CoordinatorLayout behavior that leaves all callbacks at their default handling.
 */
package com.prirotia.breakpattern.behavior.home;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class VideoBehavior extends CoordinatorLayout.Behavior<View> {
}
