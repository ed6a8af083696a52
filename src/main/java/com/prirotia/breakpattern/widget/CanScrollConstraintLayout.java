/*
 * Makes this ConstraintLayout report the vertical scrollability of a descendant tagged "dragView",
 * so any caller asking this layout whether it can scroll gets that child's answer.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CanScrollConstraintLayout extends ConstraintLayout {

    private boolean isFind = false;
    private View scrollView;

    public CanScrollConstraintLayout(Context context) {
        super(context);
    }

    public CanScrollConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanScrollConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {

        // The tag search runs at most once: isFind stops further searches even when nothing
        // matched, so a view tagged later is never picked up.
        if (scrollView == null && !isFind){
            scrollView = findViewWithTag("dragView");
            isFind = true;
        }

        if (scrollView != null){
            return scrollView.canScrollVertically(direction);
        }

        return super.canScrollVertically(direction);
    }
}
