package com.prirotia.breakpattern.widget.xrichtext.listener;

/**
 * Called with the new selection bounds each time the cursor or selection moves.
 */
public interface OnSelectionChangedListener {
    /**
     * 光标发生改变时的回调
     *
     * @param selStart 选中开始
     * @param selEnd   选中结束
     */
    void onSelectionChanged(int selStart, int selEnd);
}
