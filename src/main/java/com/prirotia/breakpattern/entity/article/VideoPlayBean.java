/*
 * Describes one playable video source: its play URL, definition, format, size, width and height.
 * The numeric fields are wrapper types, so an absent value stays null, and the parcel code writes
 * them with writeValue so that null survives a round trip. AttachmentsBean writes a list of these
 * with writeTypedList and rebuilds the list through CREATOR.
 */
package com.prirotia.breakpattern.entity.article;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoPlayBean implements Parcelable {
    private String playUrl;
    private String definition;
    private String format;
    private Long size;
    private Integer width;
    private Integer height;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public VideoPlayBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.playUrl);
        dest.writeString(this.definition);
        dest.writeString(this.format);
        // These three writeValue calls tag each value with its type; the constructor must read
        // size, width and height in this same order.
        dest.writeValue(this.size);
        dest.writeValue(this.width);
        dest.writeValue(this.height);
    }

    protected VideoPlayBean(Parcel in) {
        this.playUrl = in.readString();
        this.definition = in.readString();
        this.format = in.readString();
        // Each cast expects the type written at the same position. Swapping the reads would hand a
        // Long where an Integer is expected and fail the cast.
        this.size = (Long) in.readValue(Long.class.getClassLoader());
        this.width = (Integer) in.readValue(Integer.class.getClassLoader());
        this.height = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Used by AttachmentsBean.createTypedArrayList to rebuild its playUrls list.
     */
    public static final Parcelable.Creator<VideoPlayBean> CREATOR = new Parcelable.Creator<VideoPlayBean>() {
        @Override
        public VideoPlayBean createFromParcel(Parcel source) {
            return new VideoPlayBean(source);
        }

        @Override
        public VideoPlayBean[] newArray(int size) {
            return new VideoPlayBean[size];
        }
    };
}
