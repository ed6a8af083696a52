/*
 * Turns each AppBarLayout offset into one of three states and reports only changes of state, while
 * also passing every raw offset on to onScrolling.
 */
package com.prirotia.breakpattern.simple;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout 展开/折叠状态监听：状态变化时回调onStateChanged，滑动过程中回调onScrolling
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        // For example, with a total scroll range of 300, an offset of 0 is EXPANDED, -150 is IDLE,
        // and -300 or beyond is COLLAPSED.
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        // The initial IDLE means a first offset inside the range reports nothing; the first report
        // comes when the bar is fully expanded or fully collapsed.
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state, verticalOffset);
        }
        // Called for every offset, including those that did not change the state.
        onScrolling(appBarLayout, verticalOffset);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);

    public void onScrolling(AppBarLayout appBarLayout, int verticalOffset) {
    }
}
