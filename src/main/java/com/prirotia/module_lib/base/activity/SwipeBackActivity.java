/*
 * Lets the user close the activity by dragging from the left edge. dispatchTouchEvent sees every
 * touch before the views do. A down near the left edge starts tracking. A rightward move past the
 * touch slop becomes a drag: the children's gesture is cancelled and the content view follows the
 * finger. On release the content either slides fully out and the activity finishes without a
 * transition, or it slides back to 0.
 */
package com.prirotia.module_lib.base.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 侧滑返回：从屏幕左边缘向右拖动，内容跟随手指，松手时超过三分之一宽度则关闭页面，否则回弹
 */
public class SwipeBackActivity extends AppCompatActivity {
    private boolean swipeBackEnable = true;
    private boolean tracking, dragging;
    private float downX, downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!swipeBackEnable) return super.dispatchTouchEvent(ev);
        View content = findViewById(android.R.id.content);
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches that start within 20 dp of the left edge are tracked, which is 60
                // px at density 3.
                tracking = ev.getX() < 20 * density;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking || content == null) break;
                float dx = ev.getX() - downX;
                if (!dragging) {
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    // A move that is more vertical than rightward, once past the slop, abandons
                    // tracking, and the gesture stays with the views.
                    if (Math.abs(ev.getY() - downY) > slop && Math.abs(ev.getY() - downY) > dx) {
                        tracking = false;
                        break;
                    }
                    if (dx <= slop) break;
                    dragging = true;
                    // Children receive a copy of the event marked ACTION_CANCEL so they drop the
                    // gesture they started; later moves return true without reaching them.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Leftward drags are clamped so the content never moves past its resting position.
                content.setTranslationX(Math.max(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (dragging && content != null) {
                    dragging = false;
                    // On content 1080 px wide, the drag must pass 360 px to close the activity.
                    if (content.getTranslationX() > content.getWidth() / 3f) {
                        content.animate().translationX(content.getWidth()).setDuration(150)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        overridePendingTransition(0, 0);
                                    }
                                });
                    } else {
                        content.animate().translationX(0).setDuration(150);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
