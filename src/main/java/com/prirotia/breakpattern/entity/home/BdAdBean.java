/*
 * Fixed feed entry whose case id is always 1000 and item type always 2, and which is never in
 * preview. Its type cannot change because updateItemType does nothing. Only the show flag, true by
 * default, travels through a Parcel.
 */
package com.prirotia.breakpattern.entity.home;

import android.os.Parcel;

public class BdAdBean implements HomeNorm {

    public BdAdBean() {
    }

    @Override
    public int getCaseId() {
        return 1000;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public void updateItemType(int initItemType) {

    }

    @Override
    public boolean isPreview() {
        return false;
    }

    private boolean show = true;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the show flag as a single byte, which the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
    }

    protected BdAdBean(Parcel in) {
        this.show = in.readByte() != 0;
    }

    public static final Creator<BdAdBean> CREATOR = new Creator<BdAdBean>() {
        @Override
        public BdAdBean createFromParcel(Parcel source) {
            return new BdAdBean(source);
        }

        @Override
        public BdAdBean[] newArray(int size) {
            return new BdAdBean[size];
        }
    };
}
