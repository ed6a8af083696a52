// Replacement for SmoothRefreshLayout's IIndicator: how far the content is pulled and where loading starts.
package me.dkzwm.widget.srl.indicator;

public interface IIndicator {
    int getCurrentPos();

    int getLastPos();

    int getOffsetToLoadMore();
}
