/*
 * A horizontal refresh layout that stops its parent from intercepting touches during horizontal
 * drags. The x of ACTION_DOWN is stored in move_x, and each ACTION_MOVE is compared with it. Both
 * methods ask the parent not to intercept: on down, on leftward moves before dispatch, and on
 * rightward moves once the event reaches onTouchEvent.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout;

public class MoreHorizontalSmoothRefreshLayout extends HorizontalSmoothRefreshLayout {
    public MoreHorizontalSmoothRefreshLayout(Context context) {
        super(context);
    }

    public MoreHorizontalSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreHorizontalSmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    float move_x;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){

            case MotionEvent.ACTION_DOWN:
                 // The int cast drops the fraction; onTouchEvent later stores the exact value on
                 // its own down event.
                 move_x = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A leftward drag, for example from x 300 to 280, asks the parent to stop
                // intercepting before children see the move.
                if(ev.getX()<move_x){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float moveX;
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                move_x = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX=ev.getX();
                Log.e("滑动距离==",""+(moveX-move_x));
                // A leftward or zero move is consumed here and never reaches the superclass, for
                // example 300 to 280 gives -20 and returns true. A rightward move blocks parent
                // interception and then goes to the superclass.
                if(moveX-move_x<=0){
                    return true;
                }else{
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
        }
        return super.onTouchEvent(ev);
    }
}
