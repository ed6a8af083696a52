/*
 * Holds the basic user fields shared by every user type and is the root of the Parcelable chain
 * that UserBean and UserInfoBean extend. Its writeToParcel and Parcel constructor fix the field
 * order that every subclass builds on.
 */
package com.prirotia.breakpattern.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的简要信息（头像、昵称、性别、头衔）
 */
public class UserSmallBean implements Parcelable {

    private int id;
    private String nickName;
    private String avatar;
    private String avatarDecoration;
    private GenderBean gender;
    private int title;

    public UserSmallBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarDecoration() {
        return avatarDecoration;
    }

    public void setAvatarDecoration(String avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    public GenderBean getGender() {
        return gender;
    }

    public int getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(avatarDecoration);
        // gender is written as a nested Parcelable, which also records its class name. It is read
        // back with the GenderBean class loader so that this name can be resolved.
        dest.writeParcelable(gender, flags);
        dest.writeInt(title);
    }

    /**
     * Protected so that subclasses can call it through super(in). It must stay in step with
     * writeToParcel, since every subclass's reads begin right where it stops.
     */
    protected UserSmallBean(Parcel in) {
        id = in.readInt();
        nickName = in.readString();
        avatar = in.readString();
        avatarDecoration = in.readString();
        gender = in.readParcelable(GenderBean.class.getClassLoader());
        title = in.readInt();
    }

    public static final Creator<UserSmallBean> CREATOR = new Creator<UserSmallBean>() {
        @Override
        public UserSmallBean createFromParcel(Parcel source) {
            return new UserSmallBean(source);
        }

        @Override
        public UserSmallBean[] newArray(int size) {
            return new UserSmallBean[size];
        }
    };
}
