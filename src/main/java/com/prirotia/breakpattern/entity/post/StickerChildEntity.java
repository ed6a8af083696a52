/*
 * Response wrapper extending BaseEntity whose data field holds a list of StickerChildBean child
 * categories, like the sample in its comment.
 */
package com.prirotia.breakpattern.entity.post;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.List;

public class StickerChildEntity extends BaseEntity{
    /**
     * data : [{"name":"子分类一","id":3,"data":null}]
     */

    private List<StickerChildBean> data;

    public List<StickerChildBean> getData() {
        return data;
    }

    public void setData(List<StickerChildBean> data) {
        this.data = data;
    }

}
