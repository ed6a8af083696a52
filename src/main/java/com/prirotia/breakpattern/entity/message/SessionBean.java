/*
 * Holds one private message or notice as read from a response. Through getItemType it tells a
 * multi-type list adapter which layout to use. The item type compares the sender with the
 * logged-in user id from UserUtils, so the same item can report a different type after the
 * logged-in user changes.
 */
package com.prirotia.breakpattern.entity.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.prirotia.breakpattern.entity.push.ActionBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.utils.UserUtils;
import java.util.List;

/**
 * 一条私信/系统通知：refused 为被拒收，code 为拒收原因（5003 对方屏蔽陌生人）；本人发的条目类型为 2，对方的为 1
 */
public class SessionBean implements MultiItemEntity {

    private int id;
    private String content;
    private List<ActionBean> actionBeanList;
    private int code;
    private boolean refused;
    private String createTime;
    private boolean showTime;
    private UserBean sendUser;
    private UserBean receiveUser;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public List<ActionBean> getActionBeanList() {
        return actionBeanList;
    }

    public int getCode() {
        return code;
    }

    public boolean isRefused() {
        return refused;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public UserBean getSendUser() {
        return sendUser;
    }

    public UserBean getReceiveUser() {
        return receiveUser;
    }

    @Override
    public int getItemType() {
        // Returns 2 when the sender is the logged-in user and 1 otherwise, including when sendUser
        // is null. For example, with a logged-in id of 7, a sender id of 7 gives 2 and a sender id
        // of 9 gives 1.
        return sendUser != null && sendUser.getId() == UserUtils.getUserId() ? 2 : 1;
    }
}
