/*
 * RecyclerView that decides, event by event, whether its parent may take over a touch gesture. A
 * press first claims the gesture, and each move then releases it to the parent unless the move is
 * mostly horizontal.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
        ViewConfiguration.get(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration.get(context);
    }

    private int lastXIntercepted;
    private int lastYIntercepted;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with the parent barred from intercepting.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event, since the position is stored after
                // every event: deltaX 10 with deltaY 4 gives 10 > 8, keeping the parent barred;
                // deltaY 6 gives 10 > 12 false, releasing it.
                int deltaX = x - lastXIntercepted;
                int deltaY = y - lastYIntercepted;

                // 横向滑动明显时不让父View拦截
                if (Math.abs(deltaX) > Math.abs(deltaY) * 2) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        lastXIntercepted = x;
        lastYIntercepted = y;
        return super.dispatchTouchEvent(ev);
    }


}
