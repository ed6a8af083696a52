/*
 * Decides, for each gesture inside a preview item, whether the parent may take over the touch. On
 * down it records the start point, blocks parent interception and posts PreviewTouchEvent(true) on
 * the default EventBus. On move it lets the parent intercept again only for a mainly vertical drag
 * beyond the touch slop. On up it posts PreviewTouchEvent(false). Its own interception result is
 * whatever FrameLayout returns.
 */
package com.prirotia.breakpattern.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.entity.event.PreviewTouchEvent;

import org.greenrobot.eventbus.EventBus;

public class HomePreLayout extends HomeItemLayout {
    /**
     * Coordinates of the last ACTION_DOWN, in this view's space; every move is measured against
     * them.
     */
    float move_x;
    float move_y;
    /**
     * The system touch slop in pixels, read in each constructor; vertical travel must exceed it
     * before the parent may scroll.
     */
    private int mTouchSlop;
    public HomePreLayout(@NonNull Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HomePreLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HomePreLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                move_x = ev.getX();
                move_y = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                EventBus.getDefault().post(new PreviewTouchEvent(true));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float x = ev.getX();
                float dy = Math.abs(y-move_y);
                float dx = Math.abs(x-move_x);
                // This is the vertical drag test: vertical travel past the slop, and horizontal
                // travel below 1.3 times the vertical. With slop 8, dx=5 and dy=20 gives 5<26, so
                // the parent may intercept. With dx=30 and dy=20 the test fails and the parent
                // stays blocked.
                if(dy > mTouchSlop && dx < dy*1.3f){
                    getParent().requestDisallowInterceptTouchEvent(false);//事件不向子View传递
                }else{
                    getParent().requestDisallowInterceptTouchEvent(true);//事件向子View传递
                }
                break;
            }
            // Only ACTION_UP posts the false event; ACTION_CANCEL matches no case here.
            case MotionEvent.ACTION_UP:{
                EventBus.getDefault().post(new PreviewTouchEvent(false));
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
