/*
 * A RecyclerView that marks the start of each gesture by posting PreviewTouchEvent(false) on the
 * default EventBus and storing the down coordinates. All interception is left to RecyclerView.
 * Inside it, a HomePreLayout item posts true for the same touch, so subscribers end up with true
 * only when the touch landed in a preview item.
 */
package com.prirotia.breakpattern.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.entity.event.PreviewTouchEvent;

import org.greenrobot.eventbus.EventBus;

public class RecommendRecyclerView extends RecyclerView {
    float move_x;
    float move_y;
    /**
     * The scaled system touch slop, read in each constructor.
     */
    private int mTouchSlop;

    public RecommendRecyclerView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecommendRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecommendRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // A parent's onInterceptTouchEvent runs before its children see ACTION_DOWN. So this
            // false is posted before any HomePreLayout below posts true for the same gesture.
            case MotionEvent.ACTION_DOWN:{
                move_x = ev.getX();
                move_y = ev.getY();
                EventBus.getDefault().post(new PreviewTouchEvent(false));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float x = ev.getX();
                float dy = Math.abs(y-move_y);
                float dx = Math.abs(x-move_x);
                break;
            }
        }
        // Returning RecyclerView's own result keeps its normal scroll interception; the switch
        // above only records values and posts events.
        return super.onInterceptTouchEvent(ev);
    }
}
