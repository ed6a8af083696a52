/*
 * One invite record entry: the invited user, a kb amount and a myself flag. Through ItemHeadPact
 * it reports a head title and the tag "invite".
 */
package com.prirotia.breakpattern.entity.coin;

import com.prirotia.breakpattern.common.itemdecoration.itemhead.ItemHeadPact;
import com.prirotia.breakpattern.entity.user.UserBean;

public class InviteBean implements ItemHeadPact {

    private UserBean user;
    private int kb;

    private boolean myself;

    /**
     * Neither headTitle nor tag has a setter, so every instance reports the same head title and
     * tag.
     */
    private String headTitle = "我的邀请记录";
    private String tag = "invite";

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getKb() {
        return kb;
    }

    public void setKb(int kb) {
        this.kb = kb;
    }

    public boolean isMyself() {
        return myself;
    }

    public void setMyself(boolean myself) {
        this.myself = myself;
    }

    @Override
    public String getHeadTitle() {
        return headTitle;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
