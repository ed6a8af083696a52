/*
 * One page of comments plus the total record count, and it can be passed in a Parcel. getData
 * creates an empty list when none is set, so callers can iterate or add to it without a null
 * check.
 */
package com.prirotia.breakpattern.entity.comment;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论分页：data 为当前页，recordCount 为总数
 */
public class CommentPageBean implements Parcelable {

    private List<CommentBean> data;
    private int recordCount;

    public CommentPageBean() {
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<CommentBean> getData() {
        // The created list is stored in the field, so later calls return the same list and any
        // items added to it are kept.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList pairs with createTypedArrayList using CommentBean.CREATOR. recordCount
        // comes after the list in both the write and the read.
        dest.writeTypedList(data);
        dest.writeInt(recordCount);
    }

    protected CommentPageBean(Parcel in) {
        data = in.createTypedArrayList(CommentBean.CREATOR);
        recordCount = in.readInt();
    }

    public static final Creator<CommentPageBean> CREATOR = new Creator<CommentPageBean>() {
        @Override
        public CommentPageBean createFromParcel(Parcel source) {
            return new CommentPageBean(source);
        }

        @Override
        public CommentPageBean[] newArray(int size) {
            return new CommentPageBean[size];
        }
    };
}
