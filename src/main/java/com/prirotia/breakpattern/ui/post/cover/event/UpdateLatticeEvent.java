/*
 * Wraps a list of HttpLatticeBean, kept as the same reference that was passed in.
 */
package com.prirotia.breakpattern.ui.post.cover.event;

import com.prirotia.breakpattern.entity.HttpLatticeBean;

import java.util.List;

//格子数据更新事件
public class UpdateLatticeEvent {
    private List<HttpLatticeBean> data;

    public UpdateLatticeEvent(List<HttpLatticeBean> data) {
        this.data = data;
    }

    public List<HttpLatticeBean> getData() {
        return data;
    }
    /**
     * Treats null the same as an empty list, so checking isEmpty first avoids reading a null from
     * getData.
     */
    public boolean isEmpty(){
        return data==null||data.isEmpty();
    }
}
