/*
 * Makes this ConstraintLayout report the vertical scrollability of its descendant with id
 * details_scroll, and falls back to ConstraintLayout's own answer when no such view exists.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirotia.breakpattern.R;

public class DetailsLayout extends ConstraintLayout {

    private boolean isFind = false;
    private View scrollView;

    public DetailsLayout(Context context) {
        super(context);
    }

    public DetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {

        // The id lookup runs on the first call only; isFind keeps it from repeating after a null
        // result.
        if (scrollView == null && !isFind) {
            scrollView = findViewById(R.id.details_scroll);
            isFind = true;
        }

        if (scrollView != null) {
            return scrollView.canScrollVertically(direction);
        }

        return super.canScrollVertically(direction);
    }

}
