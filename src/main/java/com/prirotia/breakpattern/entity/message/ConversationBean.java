/*
 * One private-message conversation: the other party's id and profile, the latest content and its
 * type, the creation time, a read status and a block flag. It can be passed in a Parcel.
 * fromUserID, fromUser and hasBlockUser have setters so they can change after loading; the other
 * fields are read-only.
 */
package com.prirotia.breakpattern.entity.message;

import android.os.Parcel;
import android.os.Parcelable;
import com.prirotia.breakpattern.entity.user.UserSmallBean;

/**
 * 私信会话：fromUser 为对方（id 即对方用户 id）；contentType 0 文字 1 图片 2 视频 3 语音；readStatus 0 未读
 */
public class ConversationBean implements Parcelable {

    private int id;
    /**
     * fromUserID is kept next to fromUser, and each is set on its own, so nothing here keeps the
     * two in agreement.
     */
    private int fromUserID;
    private UserSmallBean fromUser;
    private String content;
    private int contentType;
    private String createTime;
    private int readStatus;
    private boolean hasBlockUser;

    public ConversationBean() {
    }

    public int getId() {
        return id;
    }

    public int getFromUserID() {
        return fromUserID;
    }

    public void setFromUserID(int fromUserID) {
        this.fromUserID = fromUserID;
    }

    public UserSmallBean getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserSmallBean fromUser) {
        this.fromUser = fromUser;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public boolean isHasBlockUser() {
        return hasBlockUser;
    }

    public void setHasBlockUser(boolean hasBlockUser) {
        this.hasBlockUser = hasBlockUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(fromUserID);
        // fromUser is written with writeParcelable and read with readParcelable using
        // UserSmallBean's class loader. A null fromUser comes back as null.
        dest.writeParcelable(fromUser, flags);
        dest.writeString(content);
        dest.writeInt(contentType);
        dest.writeString(createTime);
        dest.writeInt(readStatus);
        // hasBlockUser is stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        // These writes must stay in the same order as the reads in the constructor.
        dest.writeByte(hasBlockUser ? (byte) 1 : (byte) 0);
    }

    protected ConversationBean(Parcel in) {
        id = in.readInt();
        fromUserID = in.readInt();
        fromUser = in.readParcelable(UserSmallBean.class.getClassLoader());
        content = in.readString();
        contentType = in.readInt();
        createTime = in.readString();
        readStatus = in.readInt();
        hasBlockUser = in.readByte() != 0;
    }

    public static final Creator<ConversationBean> CREATOR = new Creator<ConversationBean>() {
        @Override
        public ConversationBean createFromParcel(Parcel source) {
            return new ConversationBean(source);
        }

        @Override
        public ConversationBean[] newArray(int size) {
            return new ConversationBean[size];
        }
    };
}
