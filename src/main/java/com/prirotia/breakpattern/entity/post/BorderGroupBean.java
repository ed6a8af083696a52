/*
 * Describes a group of borders that can be expanded in a list and passed between Android
 * components as a Parcelable. The expand flag is UI state, yet it travels through the parcel
 * together with the server fields. canExpand decides whether expanding the group makes sense at
 * all.
 */
package com.prirotia.breakpattern.entity.post;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 边框分组；resoureId 为本地内置分组的图片
 */
public class BorderGroupBean implements Parcelable {

    private int id;
    private String name;
    private String pic;
    private List<BorderBean> data;
    private int resoureId;
    private boolean expand;

    public BorderGroupBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public List<BorderBean> getData() {
        return data;
    }

    public int getResoureId() {
        return resoureId;
    }

    public void setResoureId(int resoureId) {
        this.resoureId = resoureId;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean canExpand() {
        // Returns false for both a null and an empty border list, so a group with no borders never
        // offers to expand.
        return data != null && !data.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(pic);
        // writeTypedList writes a length of -1 for a null list, and createTypedArrayList reads
        // that back as null, so a missing list stays null instead of becoming empty.
        dest.writeTypedList(data);
        dest.writeInt(resoureId);
        dest.writeByte(expand ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field on one side without the other shifts every later read.
     */
    protected BorderGroupBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        pic = in.readString();
        data = in.createTypedArrayList(BorderBean.CREATOR);
        resoureId = in.readInt();
        expand = in.readByte() != 0;
    }

    public static final Creator<BorderGroupBean> CREATOR = new Creator<BorderGroupBean>() {
        @Override
        public BorderGroupBean createFromParcel(Parcel source) {
            return new BorderGroupBean(source);
        }

        @Override
        public BorderGroupBean[] newArray(int size) {
            return new BorderGroupBean[size];
        }
    };
}
