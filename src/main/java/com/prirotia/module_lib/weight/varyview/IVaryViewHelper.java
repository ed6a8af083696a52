package com.prirotia.module_lib.weight.varyview;

import android.content.Context;
import android.view.View;

/**
 * Description:  VaryViewHelper 实现的方法
 */
public interface IVaryViewHelper {
    /**
     * return 该VaryViewHelper辅助的View
     *
     * @return
     */
    View getView();

    /**
     * return 该VaryViewHelper辅助的View的Context
     *
     * @return
     */
    Context getContext();

    /**
     * return 该展示的View
     *
     * @param layoutId
     * @return
     */
    View inflate(int layoutId);

    /**
     * 展示指定的View
     *
     * @param view
     */
    void showLayout(View view);

    /**
     * 指定View大小进行展示
     *
     * @param view
     * @param size
     */
    void showLayoutBySize(View view, int size);

    /**
     * return 经过转化的VaryViewHelper辅助的View
     * 可能是直接辅助的View;也可能是ViewGroup
     *
     * @return
     */
    View getCurrentLayout();

    /**
     * restore current View
     */
    void restoreView();
}
