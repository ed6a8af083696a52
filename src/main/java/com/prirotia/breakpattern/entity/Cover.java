/*
 * One cover layer submitted with a post, holding its grid position, image url and grid id.
 * getArticleCover copies these three values into a new ArticleCoverBean, and the object can be
 * passed in a Parcel.
 */
package com.prirotia.breakpattern.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.prirotia.breakpattern.entity.article.ArticleCoverBean;

/**
 * 发帖提交的封面层（底图、边框、贴纸），position 为格子位置
 */
public class Cover implements Parcelable {

    public String position;
    public String url;
    public int gridID;

    public Cover() {
    }

    /**
     * Builds a fresh ArticleCoverBean on each call, so changing the returned bean does not change
     * this Cover.
     */
    public ArticleCoverBean getArticleCover() {
        ArticleCoverBean bean = new ArticleCoverBean();
        bean.setUrl(url);
        bean.setPosition(position);
        bean.setGridID(gridID);
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(position);
        dest.writeString(url);
        dest.writeInt(gridID);
    }

    protected Cover(Parcel in) {
        position = in.readString();
        url = in.readString();
        gridID = in.readInt();
    }

    public static final Creator<Cover> CREATOR = new Creator<Cover>() {
        @Override
        public Cover createFromParcel(Parcel source) {
            return new Cover(source);
        }

        @Override
        public Cover[] newArray(int size) {
            return new Cover[size];
        }
    };
}
