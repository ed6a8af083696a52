/*
 * Ties a coordinator child's layout to an ElasticVideoPlayer sibling: both dependency checks
 * select the player by its type, and positioning is left to the inherited
 * HeaderScrollingViewBehavior. onLayoutChild records the parent and child on the first layout and
 * then defers to the base class.
 */
package com.prirotia.breakpattern.behavior.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

import com.prirotia.breakpattern.behavior.HeaderScrollingViewBehavior;
import com.prirotia.breakpattern.ui.play.ElasticVideoPlayer;

import java.util.List;

public class VideoLinkBehavior extends HeaderScrollingViewBehavior<View> {
    private CoordinatorLayout mParent;
    private View mSlideView;
    private ViewDragHelper mViewDragHelper;

    public VideoLinkBehavior() {

    }

    public VideoLinkBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any other sibling is ignored, so only player changes trigger this child's dependency
        // callbacks.
        return dependency instanceof ElasticVideoPlayer;
    }

    @Override
    protected View findFirstDependency(List<View> views) {
        // Scans in list order and returns the first player found; returns null when the list holds
        // none.
        for (int i = 0, z = views.size(); i < z; i++) {
            View view = views.get(i);
            if (view instanceof ElasticVideoPlayer) {
                return view;
            }

        }
        return null;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Only the first layout's parent and child are stored; later layouts leave these fields
        // unchanged.
        if (mParent == null) {
            mParent = parent;
        }
        if (mSlideView == null) {
            mSlideView = child;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }


}
