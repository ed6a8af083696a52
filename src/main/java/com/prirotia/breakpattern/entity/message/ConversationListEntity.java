/*
 * Response wrapper from BaseEntity whose data is one ConversationPageBean page of conversations.
 */
package com.prirotia.breakpattern.entity.message;

import com.prirotia.breakpattern.base.BaseEntity;

public class ConversationListEntity extends BaseEntity {

    private ConversationPageBean data;

    public ConversationPageBean getData() {
        return data;
    }

}
