/*
 * Carries one page of ArticleBean items, together with four int counters named index, num,
 * recordCount and pageCount, and passes the whole page through a Parcel.
 */
package com.prirotia.breakpattern.entity.article;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ArticleListBean implements Parcelable {
    private int index;
    private int num;
    private int recordCount;
    private int pageCount;
    /**
     * Stays null until it is set. The parcel round trip keeps a null list, because writeTypedList
     * marks it and createTypedArrayList returns null.
     */
    private ArrayList<ArticleBean> data;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<ArticleBean> getData() {
        return data;
    }

    public void setData(ArrayList<ArticleBean> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.num);
        dest.writeInt(this.recordCount);
        dest.writeInt(this.pageCount);
        dest.writeTypedList(this.data);
    }

    public ArticleListBean() {
    }

    protected ArticleListBean(Parcel in) {
        this.index = in.readInt();
        this.num = in.readInt();
        this.recordCount = in.readInt();
        this.pageCount = in.readInt();
        // Rebuilds each item through ArticleBean.CREATOR, so every field that ArticleBean parcels
        // comes across, but its view does not.
        this.data = in.createTypedArrayList(ArticleBean.CREATOR);
    }

    public static final Parcelable.Creator<ArticleListBean> CREATOR = new Parcelable.Creator<ArticleListBean>() {
        @Override
        public ArticleListBean createFromParcel(Parcel source) {
            return new ArticleListBean(source);
        }

        @Override
        public ArticleListBean[] newArray(int size) {
            return new ArticleListBean[size];
        }
    };
}
