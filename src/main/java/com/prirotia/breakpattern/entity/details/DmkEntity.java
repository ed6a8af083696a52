/*
 * Response wrapper whose data is the danmaku list. Each item is carried as a CommentBean, and the
 * list is returned without a null fallback.
 */
package com.prirotia.breakpattern.entity.details;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import java.util.List;

/**
 * 弹幕列表
 */
public class DmkEntity extends BaseEntity {

    private List<CommentBean> data;

    public List<CommentBean> getData() {
        return data;
    }

}
