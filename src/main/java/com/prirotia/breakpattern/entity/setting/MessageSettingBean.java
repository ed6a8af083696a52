/*
 * Carries five boolean switches plus a nested IgnoreTimeBean, for passing between Android
 * components as a Parcel and for making an editable copy. Writing and reading follow one fixed
 * field order, and the nested bean goes through its own Parcelable code. MessageSettingEntity
 * wraps one of these as its data.
 */
package com.prirotia.breakpattern.entity.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageSettingBean implements Parcelable {
    private boolean enable;
    private IgnoreTimeBean ignoreTime;
    private boolean comment;
    private boolean userMessage;
    private boolean userMessageWithoutConcern;
    private boolean newFans;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public IgnoreTimeBean getIgnoreTime() {
        return ignoreTime;
    }

    public void setIgnoreTime(IgnoreTimeBean ignoreTime) {
        this.ignoreTime = ignoreTime;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isUserMessage() {
        return userMessage;
    }

    public void setUserMessage(boolean userMessage) {
        this.userMessage = userMessage;
    }

    public boolean isUserMessageWithoutConcern() {
        return userMessageWithoutConcern;
    }

    public void setUserMessageWithoutConcern(boolean userMessageWithoutConcern) {
        this.userMessageWithoutConcern = userMessageWithoutConcern;
    }

    public boolean isNewFans() {
        return newFans;
    }

    public void setNewFans(boolean newFans) {
        this.newFans = newFans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is enable, ignoreTime, then the four flags, and the Parcel constructor
        // reads in the same sequence. Any new field must go in the same position in both places.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        // writeParcelable records the concrete class ahead of the fields, which also lets a null
        // ignoreTime round-trip as null.
        dest.writeParcelable(this.ignoreTime, flags);
        dest.writeByte(this.comment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.userMessage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.userMessageWithoutConcern ? (byte) 1 : (byte) 0);
        dest.writeByte(this.newFans ? (byte) 1 : (byte) 0);
    }

    public MessageSettingBean() {
    }

    protected MessageSettingBean(Parcel in) {
        this.enable = in.readByte() != 0;
        // The IgnoreTimeBean class loader is passed so the recorded class name can be resolved
        // when the nested bean is rebuilt.
        this.ignoreTime = in.readParcelable(IgnoreTimeBean.class.getClassLoader());
        this.comment = in.readByte() != 0;
        this.userMessage = in.readByte() != 0;
        this.userMessageWithoutConcern = in.readByte() != 0;
        this.newFans = in.readByte() != 0;
    }

    public static final Creator<MessageSettingBean> CREATOR = new Creator<MessageSettingBean>() {
        @Override
        public MessageSettingBean createFromParcel(Parcel source) {
            return new MessageSettingBean(source);
        }

        @Override
        public MessageSettingBean[] newArray(int size) {
            return new MessageSettingBean[size];
        }
    };

    /**
     * Copies the flags and deep-copies the ignore-time bean through IgnoreTimeBean.copy, so
     * ignoreTime must be set before this is called. Editing the copy's window then leaves this
     * instance unchanged.
     */
    public MessageSettingBean copy(){
        MessageSettingBean bean = new MessageSettingBean();
        bean.setComment(comment);
        bean.setEnable(enable);
        bean.setNewFans(newFans);
        bean.setUserMessage(userMessage);
        bean.setUserMessageWithoutConcern(userMessageWithoutConcern);
        bean.setIgnoreTime(ignoreTime.copy());
        return bean;
    }
}
