/*
 * ViewPager subclass that, while on the last page, does not intercept leftward or stationary
 * drags, so they reach the child views. It also stores a totalSize value that callers set and
 * read.
 */
package com.prirotia.breakpattern.common.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewPager2 extends PhotoViewPager {
    public PhotoViewPager2(Context context) {
        super(context);
    }

    public PhotoViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int totalSize = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 最后一页时不拦截向左滑动
        if (this.getCurrentItem() == this.getAdapter().getCount() - 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    move_x = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The delta is measured from the down position; down at 300 and move to 250
                    // gives -50, so false is returned. A move to 350 gives +50, which falls
                    // through to super, so paging back still works.
                    if (ev.getX() - move_x <= 0) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Holds the x of the last ACTION_DOWN, which is recorded only while the last page is showing.
     */
    float move_x;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

}
