/*
 * Carries one TemplateDataBean, stored as given, even when it is null.
 */
package com.prirotia.breakpattern.ui.post.cover.event;

import com.prirotia.breakpattern.entity.post.TemplateDataBean;

/**
 *  选中模板状态
 */
public class ChangeTemplateEvent {

    public TemplateDataBean dataBean;

    public ChangeTemplateEvent(TemplateDataBean dataBean) {
        this.dataBean = dataBean;
    }
}
