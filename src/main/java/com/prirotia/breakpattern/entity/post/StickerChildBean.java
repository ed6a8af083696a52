/*
 * Holds one sticker with its favorite and selected flags and carries it between Android components
 * as a Parcelable, so both flags survive being passed along.
 */
package com.prirotia.breakpattern.entity.post;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 贴纸
 */
public class StickerChildBean implements Parcelable {

    private long id;
    private String pic;
    private boolean hasFavorite;
    private boolean select;

    public StickerChildBean() {
    }

    public long getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is a long, so it must be written with writeLong and read with readLong. Using readInt
        // instead would misread every field after it.
        dest.writeLong(id);
        dest.writeString(pic);
        dest.writeByte(hasFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(select ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order writeToParcel writes: id, pic, then the two flags as bytes, where
     * any nonzero byte means true.
     */
    protected StickerChildBean(Parcel in) {
        id = in.readLong();
        pic = in.readString();
        hasFavorite = in.readByte() != 0;
        select = in.readByte() != 0;
    }

    public static final Creator<StickerChildBean> CREATOR = new Creator<StickerChildBean>() {
        @Override
        public StickerChildBean createFromParcel(Parcel source) {
            return new StickerChildBean(source);
        }

        @Override
        public StickerChildBean[] newArray(int size) {
            return new StickerChildBean[size];
        }
    };
}
