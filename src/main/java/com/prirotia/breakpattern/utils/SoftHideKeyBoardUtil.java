/*
 * Keeps an Activity's first content child exactly as tall as the visible window area. On every
 * global layout it resizes that child to the visible frame's bottom. A shown soft keyboard then
 * shrinks the content instead of covering it.
 */
package com.prirotia.breakpattern.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 沉浸式（内容画到状态栏下）页面的软键盘适配：内容高度始终到可见区域底部，键盘弹出时不被遮挡。
 * 与AndroidBug5497Workaround不同，这里内容从屏幕顶端算起，不减去状态栏高度。
 */
public class SoftHideKeyBoardUtil {

    public static void assistActivity(Activity activity) {
        // Needs setContentView to have run already, since it takes child 0 of the content frame.
        final View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastBottom;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                // Setting the height requests another layout, which fires this listener again;
                // lastBottom ends that loop by acting only when the visible bottom really moves.
                if (r.bottom > 0 && r.bottom != lastBottom) {
                    lastBottom = r.bottom;
                    content.getLayoutParams().height = r.bottom;
                    content.requestLayout();
                }
            }
        });
    }
}
