/*
 * Response wrapper extending BaseEntity whose data field holds the list of StickerBean sticker
 * categories.
 */
package com.prirotia.breakpattern.entity.post;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.List;

public class StickerEntity extends BaseEntity {
    /**
     * data : []
     */

    private List<StickerBean> data;

    public List<StickerBean> getData() {
        return data;
    }

    public void setData(List<StickerBean> data) {
        this.data = data;
    }


}
