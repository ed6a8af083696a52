package com.prirotia.module_lib.weight;

import android.view.View;

/**
 * 联动滚动：列表（ScrollHandler）与其上方可伸缩的 View（ViewHandler，如视频播放器）之间的约定
 */
public class LinkHandler {

    /** 可伸缩的 View：列表滑动时先由它决定是否收起/展开 */
    public interface ViewHandler {
        /** target 可以向上滚动（手指上滑）时为 true，否则先交给 scrollUp 收起 */
        boolean canScrollUp(View target);

        void scrollUp(float dy);

        /** target 可以向下滚动（手指下滑）时为 true，否则先交给 scrollDown 展开 */
        boolean canScrollDown(View target);

        void scrollDown(float dy);
    }

    /** 列表：ViewHandler 尺寸变化后通知它 */
    public interface ScrollHandler {
        /** ViewHandler 因 dy 的滑动改变了高度 */
        void requestScroll(int dy);

        /** ViewHandler 变成了大尺寸（竖屏视频），列表回到顶部 */
        void initBigVideo();
    }
}
