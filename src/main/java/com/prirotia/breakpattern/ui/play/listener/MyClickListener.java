/*
 * Tells single taps from double taps by counting ACTION_DOWN events. Each down posts a delayed
 * check, and the first check to run, timeout ms after the first down, fires oneClick for one down
 * or doubleClick for two, but only if an ACTION_UP was seen. It then cancels the remaining checks
 * and resets the count. onTouch returns next, which is true unless the second constructor sets it.
 */
package com.prirotia.breakpattern.ui.play.listener;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class MyClickListener implements View.OnTouchListener {

    /**
     * 双击限制时间 毫秒
     */
    private static int timeout = 400;

    private int clickCount = 0;
    private Handler handler;
    private MyClickCallBack myClickCallBack;
    private boolean next = true;
    private boolean expUp = false;

    public interface MyClickCallBack {
        /**
         * 单击回调函数
         */
        void oneClick();

        /**
         * 双击回调函数
         */
        void doubleClick();
    }

    public MyClickListener(MyClickCallBack myClickCallBack) {
        this.myClickCallBack = myClickCallBack;
        // new Handler() binds to the calling thread's Looper, so the delayed checks run on the
        // thread that built this listener.
        handler = new Handler();
    }

    public MyClickListener(MyClickCallBack myClickCallBack, boolean next) {
        this.myClickCallBack = myClickCallBack;
        handler = new Handler();
        this.next = next;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (clickCount == 0) {
                expUp = false;
            }
            clickCount++;
            // Example: a down at 0 ms, an up at 100 and a down at 250 make the count 2. At 400 ms
            // the first check sees expUp and calls doubleClick, and removeCallbacksAndMessages
            // cancels the check posted at 250.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(expUp) {
                        if (clickCount == 1) {
                            myClickCallBack.oneClick();
                        } else if (clickCount == 2) {
                            myClickCallBack.doubleClick();
                        }
                    }
                    handler.removeCallbacksAndMessages(null);
                    clickCount = 0;
                }
            }, timeout);
        }else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            expUp = true;
        }
        return next;
    }
}
