/*
 * Holds an on/off switch and two integer bounds, moves them across Android Parcels, and makes
 * independent copies of them. MessageSettingBean nests it as its ignore-time window.
 */
package com.prirotia.breakpattern.entity.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class IgnoreTimeBean implements Parcelable {
    private boolean enable;
    private int start;
    private int end;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order enable byte, start, end. The Parcel constructor must
        // read them back in exactly this order, or the values shift.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
    }

    public IgnoreTimeBean() {
    }

    protected IgnoreTimeBean(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1/0 byte written above.
        this.enable = in.readByte() != 0;
        this.start = in.readInt();
        this.end = in.readInt();
    }

    public static final Creator<IgnoreTimeBean> CREATOR = new Creator<IgnoreTimeBean>() {
        @Override
        public IgnoreTimeBean createFromParcel(Parcel source) {
            return new IgnoreTimeBean(source);
        }

        @Override
        public IgnoreTimeBean[] newArray(int size) {
            return new IgnoreTimeBean[size];
        }
    };

    /**
     * Returns a new instance with the same three values, so setters called on the copy leave this
     * one unchanged.
     */
    public IgnoreTimeBean copy(){
        IgnoreTimeBean bean = new IgnoreTimeBean();
        bean.setEnable(enable);
        bean.setEnd(end);
        bean.setStart(start);
        return bean;
    }

}
