/*
 * Response wrapper whose data field is a plain list of templates rather than a page object with a
 * record count.
 */
package com.prirotia.breakpattern.entity.post;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.List;

public class TemplateListEntity extends BaseEntity {

    private List<TemplateBean> data;

    public List<TemplateBean> getData() {
        return data;
    }

}
