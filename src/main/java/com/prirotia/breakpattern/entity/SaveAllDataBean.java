/*
 * Request body for saving a post. It groups the ArticleMini info with lists of Attachment and
 * Cover objects, and it can be passed in a Parcel.
 */
package com.prirotia.breakpattern.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 保存帖子的请求体：帖子信息、附件和封面
 */
public class SaveAllDataBean implements Parcelable {

    private ArticleMini info;
    private List<Attachment> attachment;
    private List<Cover> cover;

    public SaveAllDataBean() {
    }

    public ArticleMini getInfo() {
        return info;
    }

    public void setInfo(ArticleMini info) {
        this.info = info;
    }

    /**
     * attachment has only a setter. The list reference is stored as given, not copied.
     */
    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

    public List<Cover> getCover() {
        return cover;
    }

    public void setCover(List<Cover> cover) {
        this.cover = cover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info, flags);
        dest.writeTypedList(attachment);
        dest.writeTypedList(cover);
    }

    protected SaveAllDataBean(Parcel in) {
        info = in.readParcelable(ArticleMini.class.getClassLoader());
        attachment = in.createTypedArrayList(Attachment.CREATOR);
        cover = in.createTypedArrayList(Cover.CREATOR);
    }

    public static final Creator<SaveAllDataBean> CREATOR = new Creator<SaveAllDataBean>() {
        @Override
        public SaveAllDataBean createFromParcel(Parcel source) {
            return new SaveAllDataBean(source);
        }

        @Override
        public SaveAllDataBean[] newArray(int size) {
            return new SaveAllDataBean[size];
        }
    };
}
