/*
 * Holds one profile tag with its display color and selection state, built either from responses or
 * by the static factories, and carried as a Parcelable. The factories are the only way outside
 * code can set a name, because name has no setter.
 */
package com.prirotia.breakpattern.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个性标签
 */
public class LabelBean implements Parcelable {

    private String name;
    private String color;
    private boolean isSelected;

    public LabelBean() {
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /** 列表首位的“添加”入口 */
    public static LabelBean getMyLabelBean() {
        // The add entry starts unselected, unlike a label created through the public addMyLabel,
        // which starts selected.
        return addMyLabel("+ 添加", "#CCCCCC", false);
    }

    /** 用户新加的标签，默认选中 */
    public static LabelBean addMyLabel(String name, String color) {
        return addMyLabel(name, color, true);
    }

    /**
     * Shared by both public factories. Writing the fields directly lets it set name, which has no
     * public setter.
     */
    private static LabelBean addMyLabel(String name, String color, boolean selected) {
        LabelBean bean = new LabelBean();
        bean.name = name;
        bean.color = color;
        bean.isSelected = selected;
        return bean;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor: name, color, then the selected
        // flag as a single byte.
        dest.writeString(name);
        dest.writeString(color);
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    protected LabelBean(Parcel in) {
        name = in.readString();
        color = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<LabelBean> CREATOR = new Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel source) {
            return new LabelBean(source);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };
}
