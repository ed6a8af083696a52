/*
 * Models one media attachment whose type code selects image, video or voice. It feeds a multi-type
 * list adapter through getItemType, feeds image browsing through getImageUrl, and can be written
 * to and rebuilt from a Parcel. getType turns a null type into 1, so an untyped attachment is
 * handled as an image. Video sources are kept in playUrls, and getPlayUrl takes only the first
 * one. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.prirotia.breakpattern.entity.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirotia.breakpattern.common.browse.model.ImageUrl;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 附件
 */
public class AttachmentsBean implements Parcelable, ImageUrl, MultiItemEntity {
    private String url;
    /**
     * 1图片 2视频 3语音
     */
    private Integer type;
    private String fullUrl;
    /**
     * 播放时长
     */
    private Integer playTime;
    private String videoID;
    private String describe;
    private int id;

    private List<VideoPlayBean> playUrls;

    private boolean localRefresh = false;

    private boolean isDownload = false;


    /**
     * 是否有gif动图
     */
    private boolean isGif = false;

    /**
     * gif 是否在播放
     */
    private boolean startGif = false;

    private String saveUrl;

    public AttachmentsBean() {
    }


    /**
     * 由网页图片地址构造
     */
    public static AttachmentsBean getBeanFromWeb(String url) {
        // Builds an image attachment that has only fullUrl set. getImageUrl returns that address,
        // and getPlayUrl returns "" because playUrls stays null.
        AttachmentsBean bean = new AttachmentsBean();
        bean.setType(1);
        bean.setFullUrl(url);
        return bean;
    }

    @Override
    public Integer getType() {
        // A null type reads as 1, so a bean missing its type is laid out and browsed as an image.
        return type == null ? 1 : type;
    }

    public String getTypeNameAndBracket() {
        String s = "";
        // Reads the raw field, not getType, so a null type gives "" here while getType gives 1.
        // Codes other than 1, 2 and 3 also give "".
        if (type != null) {
            if (type == 3) {
                s = "[语音]";
            }else if (type == 2) {
                s = "[视频]";
            }else if (type == 1) {
                s = "[图片]";
            }
        }
        return s;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public Integer getPlayTime() {
        // A null play time reads as 0 seconds of display, but the field itself keeps the null.
        return playTime == null ? 0 : playTime;
    }

    public void setPlayTime(Integer playTime) {
        this.playTime = playTime;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getDescribe() {
        // A null description reads as "", so callers can append it without a null check.
        return describe == null ? "" : describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<VideoPlayBean> getPlayUrls() {
        return playUrls;
    }

    public void setPlayUrls(List<VideoPlayBean> playUrls) {
        this.playUrls = playUrls;
    }

    public boolean isLocalRefresh() {
        return localRefresh;
    }

    public void setLocalRefresh(boolean localRefresh) {
        this.localRefresh = localRefresh;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    @Override
    public int getItemType() {
        // The adapter's view type is getType, so null becomes 1 and unknown codes such as 4 pass
        // through unchanged.
        return getType();
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public boolean isStartGif() {
        return startGif;
    }

    public void setStartGif(boolean startGif) {
        this.startGif = startGif;
    }

    @Override
    public String getImageUrl() {
        // Browsing always uses fullUrl, never url or saveUrl.
        return fullUrl;
    }

    public String getSaveUrl() {
        return saveUrl;
    }

    public void setSaveUrl(String saveUrl) {
        this.saveUrl = saveUrl;
    }

    @Override
    public String getPlayUrl() {
        // A null or empty list yields "" rather than null. Otherwise only the first source's URL
        // is used and the others are ignored.
        if (playUrls == null || playUrls.size() == 0){
            return "";
        }
        return playUrls.get(0).getPlayUrl();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // writeValue tags the boxed value, so a null type or play time comes back as null, not 0.
        dest.writeValue(this.type);
        dest.writeString(this.fullUrl);
        dest.writeValue(this.playTime);
        dest.writeString(this.videoID);
        dest.writeString(this.describe);
        dest.writeInt(this.id);
        // A null list is written as a marker that createTypedArrayList reads back as null, and
        // each element is written through VideoPlayBean's writeToParcel.
        dest.writeTypedList(this.playUrls);
        dest.writeByte(this.localRefresh ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDownload ? (byte) 1 : (byte) 0);
        dest.writeString(this.saveUrl);
        dest.writeByte(this.isGif ? (byte) 1 : (byte) 0);
        dest.writeByte(this.startGif ? (byte) 1 : (byte) 0);
    }

    protected AttachmentsBean(Parcel in) {
        this.url = in.readString();
        // The cast relies on this slot holding the Integer or null written by writeValue in the
        // same position.
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fullUrl = in.readString();
        this.playTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.videoID = in.readString();
        this.describe = in.readString();
        this.id = in.readInt();
        this.playUrls = in.createTypedArrayList(VideoPlayBean.CREATOR);
        this.localRefresh = in.readByte() != 0;
        this.isDownload = in.readByte() != 0;
        this.saveUrl = in.readString();
        this.isGif = in.readByte() != 0;
        this.startGif = in.readByte() != 0;
    }

    /**
     * CommentBean also rebuilds its attachments list through this creator.
     */
    public static final Parcelable.Creator<AttachmentsBean> CREATOR = new Parcelable.Creator<AttachmentsBean>() {
        @Override
        public AttachmentsBean createFromParcel(Parcel source) {
            return new AttachmentsBean(source);
        }

        @Override
        public AttachmentsBean[] newArray(int size) {
            return new AttachmentsBean[size];
        }
    };
}
