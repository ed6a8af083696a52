/*
 * Extends the short user profile with counts, mood, and follow and block flags. It keeps these
 * across Parcel transfers by writing its own fields after the parent's. Equality and hashing use
 * only the user id, so the same user fetched twice compares equal even when the counts differ.
 */
package com.prirotia.breakpattern.entity.user;

import android.os.Parcel;
import android.text.TextUtils;

/**
 * 列表、文章、评论中的用户信息
 */
public class UserBean extends UserSmallBean {

    private int level;
    private int fansNum;
    private int articleNum;
    private String mood;
    private boolean isConcern;
    private boolean isBlock;
    private boolean isRobot;

    public UserBean() {
    }

    public int getLevel() {
        return level;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public boolean isConcern() {
        return isConcern;
    }

    public void setConcern(boolean isConcern) {
        this.isConcern = isConcern;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public boolean isRobot() {
        return isRobot;
    }

    /** 心情为空时显示默认文字 */
    public String getMoodNoEmpty() {
        return TextUtils.isEmpty(mood) ? "这家伙很神秘~" : mood;
    }

    /** 切换关注状态，粉丝数随之加减 */
    public void toggConcern() {
        // Flips the flag first so the count follows the new state. Following a user with fansNum
        // 10 gives 11, and unfollowing then returns it to 10.
        isConcern = !isConcern;
        fansNum += isConcern ? 1 : -1;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares ids only. Because instanceof also accepts subclasses, a UserInfoBean and a
        // UserBean with the same id are equal.
        return obj instanceof UserBean && ((UserBean) obj).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Uses the id directly as the hash, which stays consistent with equals.
        return getId();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written first, because the Parcel constructor calls
        // super(in) before reading these.
        super.writeToParcel(dest, flags);
        dest.writeInt(level);
        dest.writeInt(fansNum);
        dest.writeInt(articleNum);
        dest.writeString(mood);
        dest.writeByte(isConcern ? (byte) 1 : (byte) 0);
        dest.writeByte(isBlock ? (byte) 1 : (byte) 0);
        dest.writeByte(isRobot ? (byte) 1 : (byte) 0);
    }

    protected UserBean(Parcel in) {
        super(in);
        level = in.readInt();
        fansNum = in.readInt();
        articleNum = in.readInt();
        mood = in.readString();
        isConcern = in.readByte() != 0;
        isBlock = in.readByte() != 0;
        isRobot = in.readByte() != 0;
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
