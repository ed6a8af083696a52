/*
 * Describes one file attached to a post being submitted: its url, media type, description, video
 * id and play time. It can be passed in a Parcel.
 */
package com.prirotia.breakpattern.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发帖提交的附件：type 1 图片 2 视频 3 语音
 */
public class Attachment implements Parcelable {

    public String url;
    public Integer type;
    public String describe;
    public String videoID;
    /**
     * playTime is a primitive long, so an unset value is 0 rather than null, unlike the boxed type
     * field.
     */
    public long playTime;

    public Attachment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeValue(type);
        dest.writeString(describe);
        dest.writeString(videoID);
        dest.writeLong(playTime);
    }

    protected Attachment(Parcel in) {
        url = in.readString();
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        describe = in.readString();
        videoID = in.readString();
        playTime = in.readLong();
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
