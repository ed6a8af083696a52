/*
 * Wraps a list of TopicTypeBean as BaseEntity data and can travel through a Parcel, where only
 * that list is written.
 */
package com.prirotia.breakpattern.entity.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirotia.breakpattern.base.BaseEntity;

import java.util.List;

public class TopicTypeEntity extends BaseEntity implements Parcelable {
    private List<TopicTypeBean> data;

    public List<TopicTypeBean> getData() {
        return data;
    }

    public void setData(List<TopicTypeBean> data) {
        this.data = data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written through its own writeToParcel and rebuilt with
        // TopicTypeBean.CREATOR in the constructor below. Cached fragments are therefore not
        // carried over, and a null list comes back as null.
        dest.writeTypedList(this.data);
    }

    public TopicTypeEntity() {
    }

    protected TopicTypeEntity(Parcel in) {
        this.data = in.createTypedArrayList(TopicTypeBean.CREATOR);
    }

    public static final Parcelable.Creator<TopicTypeEntity> CREATOR = new Parcelable.Creator<TopicTypeEntity>() {
        @Override
        public TopicTypeEntity createFromParcel(Parcel source) {
            return new TopicTypeEntity(source);
        }

        @Override
        public TopicTypeEntity[] newArray(int size) {
            return new TopicTypeEntity[size];
        }
    };
}
