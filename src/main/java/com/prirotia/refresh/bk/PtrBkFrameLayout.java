package com.prirotia.refresh.bk;

import android.content.Context;
import android.util.AttributeSet;

import com.prirotia.refresh.orgin.PtrFrameLayout;

/**
 * PtrFrameLayout with the app's header (BkHomeHeader); its XML child is the content.
 */
public class PtrBkFrameLayout extends PtrFrameLayout {
    protected final BkHomeHeader mHeader;

    public PtrBkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new BkHomeHeader(context);
        setHeaderView(mHeader);
    }

    /** The header shows the time of the last refresh made for an object of this class. */
    public void setLastUpdateTimeHeaderRelateObject(Object object) {
        mHeader.setLastUpdateTimeKey(object.getClass().getName());
    }
}
