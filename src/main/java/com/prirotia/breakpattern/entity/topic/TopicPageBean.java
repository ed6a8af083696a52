/*
 * Holds one page of topics together with its paging counters. It can be sent through a Parcel,
 * with the topic list written as typed TopicBean entries.
 */
package com.prirotia.breakpattern.entity.topic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TopicPageBean implements Parcelable {
    private int index;//第几页
    private int num;//页内记录数
    private int recordCount;//总记录数
    private int pageCount;//总页数
    private ArrayList<TopicBean> data;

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

    public ArrayList<TopicBean> getData() {
        // A null list is replaced by a fresh empty list on each call, so callers can iterate
        // without a null check. Items added to that returned list are not kept in this bean.
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(ArrayList<TopicBean> data) {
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
        // writeTypedList writes a length and then each TopicBean's own parcel data. A null list is
        // written as a marker that createTypedArrayList below turns back into null.
        dest.writeTypedList(this.data);
    }

    public TopicPageBean() {
    }

    protected TopicPageBean(Parcel in) {
        this.index = in.readInt();
        this.num = in.readInt();
        this.recordCount = in.readInt();
        this.pageCount = in.readInt();
        // TopicBean.CREATOR rebuilds each element, and this read must stay last to match the write
        // order.
        this.data = in.createTypedArrayList(TopicBean.CREATOR);
    }

    public static final Parcelable.Creator<TopicPageBean> CREATOR = new Parcelable.Creator<TopicPageBean>() {
        @Override
        public TopicPageBean createFromParcel(Parcel source) {
            return new TopicPageBean(source);
        }

        @Override
        public TopicPageBean[] newArray(int size) {
            return new TopicPageBean[size];
        }
    };
}
