package com.prirotia.breakpattern.common.itemdecoration;

import android.view.View;

/**
 * describe：
 * 分组监听
 */

public interface PowerGroupListener {
    /**
     * 获取组名
     * @param position     position
     * @return
     */
    public String getGroupName(int position);

    /**
     *  获取Group布局
     * @param position      position
     * @return
     */
    public View getGroupView(int position);
}
