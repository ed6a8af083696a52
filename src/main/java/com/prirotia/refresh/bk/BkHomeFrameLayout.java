package com.prirotia.refresh.bk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home feeds' refresh layout: reports the header's opening and can end a refresh with a hint.
 */
public class BkHomeFrameLayout extends PtrBkFrameLayout {
    public BkHomeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPositionListener(BkHomeHeader.PositionListener listener) {
        mHeader.setPositionListener(listener);
    }

    public void setHintText(String hintText) {
        mHeader.setHintText(hintText);
    }

    /** Shows the hint text in the open header for duration ms, then completes the refresh. */
    public void showHintView(long duration) {
        mHeader.showHint();
        postDelayed(this::refreshComplete, duration);
    }
}
