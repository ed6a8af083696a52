/*
 * Adds contact, experience, label and unread-count fields to UserBean to form a full profile. It
 * extends the Parcel chain so that a UserInfoBean survives transfer with every ancestor's fields
 * intact. Only the block flag and the three unread counters have setters, so those are what local
 * code updates after reading a profile. Equality still comes from UserBean and depends on the id
 * alone.
 */
package com.prirotia.breakpattern.entity.user;

import android.os.Parcel;
import java.util.List;

/**
 * 用户详细资料（本人或他人主页），含未读消息数
 */
public class UserInfoBean extends UserBean {

    private String phone;
    private String birthday;
    private String backgroundUrl;
    private int experience;
    private int levelExperience;
    private long inviteUserID;
    private List<LabelBean> label;
    private int concernNum;
    private int zanNum;
    private boolean hasBlockUser;
    private boolean showDynamic;
    private int systemMsgNotReadCount;
    private int zanNotReadCount;
    private int commentNotReadCount;

    public UserInfoBean() {
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getExperience() {
        return experience;
    }

    public int getLevelExperience() {
        return levelExperience;
    }

    public long getInviteUserID() {
        return inviteUserID;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public int getConcernNum() {
        return concernNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public boolean isHasBlockUser() {
        return hasBlockUser;
    }

    public void setHasBlockUser(boolean hasBlockUser) {
        this.hasBlockUser = hasBlockUser;
    }

    public boolean isShowDynamic() {
        return showDynamic;
    }

    public int getSystemMsgNotReadCount() {
        return systemMsgNotReadCount;
    }

    public void setSystemMsgNotReadCount(int systemMsgNotReadCount) {
        this.systemMsgNotReadCount = systemMsgNotReadCount;
    }

    public int getZanNotReadCount() {
        return zanNotReadCount;
    }

    public void setZanNotReadCount(int zanNotReadCount) {
        this.zanNotReadCount = zanNotReadCount;
    }

    public int getCommentNotReadCount() {
        return commentNotReadCount;
    }

    public void setCommentNotReadCount(int commentNotReadCount) {
        this.commentNotReadCount = commentNotReadCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes after UserBean, which itself writes after UserSmallBean, and the constructor
        // below must read in that same three-level order.
        super.writeToParcel(dest, flags);
        dest.writeString(phone);
        dest.writeString(birthday);
        dest.writeString(backgroundUrl);
        dest.writeInt(experience);
        dest.writeInt(levelExperience);
        // inviteUserID is a long and goes through writeLong, matching readLong in the constructor.
        dest.writeLong(inviteUserID);
        // A null label list is written with a length of -1 and read back as null by
        // createTypedArrayList, so an absent list stays null.
        dest.writeTypedList(label);
        dest.writeInt(concernNum);
        dest.writeInt(zanNum);
        dest.writeByte(hasBlockUser ? (byte) 1 : (byte) 0);
        dest.writeByte(showDynamic ? (byte) 1 : (byte) 0);
        dest.writeInt(systemMsgNotReadCount);
        dest.writeInt(zanNotReadCount);
        dest.writeInt(commentNotReadCount);
    }

    protected UserInfoBean(Parcel in) {
        // super(in) consumes the UserSmallBean and UserBean fields first, which leaves the parcel
        // positioned at phone.
        super(in);
        phone = in.readString();
        birthday = in.readString();
        backgroundUrl = in.readString();
        experience = in.readInt();
        levelExperience = in.readInt();
        inviteUserID = in.readLong();
        label = in.createTypedArrayList(LabelBean.CREATOR);
        concernNum = in.readInt();
        zanNum = in.readInt();
        hasBlockUser = in.readByte() != 0;
        showDynamic = in.readByte() != 0;
        systemMsgNotReadCount = in.readInt();
        zanNotReadCount = in.readInt();
        commentNotReadCount = in.readInt();
    }

    /**
     * Each subclass needs its own CREATOR so that unparceling builds this type rather than a
     * UserBean.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
