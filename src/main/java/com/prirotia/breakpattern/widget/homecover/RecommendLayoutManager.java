/*
 * Subclasses LinearLayoutManager, forwarding three of its constructors unchanged and adding no
 * layout behaviour of its own, so it can stand wherever a LinearLayoutManager is expected.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RecommendLayoutManager extends LinearLayoutManager {

    private String TAG = RecommendLayoutManager.class.getSimpleName();

    public RecommendLayoutManager(Context context) {
        super(context);
    }

    public RecommendLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RecommendLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
