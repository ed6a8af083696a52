/*
 * Holds one advertisement: its image url, its click action and a case id. It can travel between
 * components as a Parcel, and it sits in a home list as a HomeNorm item whose view type can be
 * changed.
 */
package com.prirotia.breakpattern.entity;

import android.os.Parcel;
import com.prirotia.breakpattern.entity.home.HomeNorm;

/**
 * 广告：url 为图片地址，direction 为点击动作（ActionBean 的 JSON）；也作为首页列表的一项
 */
public class ADBean implements HomeNorm {

    private String url;
    private String direction;
    private int caseId;
    /**
     * View type used by the list. It starts at 1 and is replaced through updateItemType. It is
     * also written to the parcel, so a copy keeps the changed value.
     */
    private int itemType = 1;

    public ADBean() {
    }

    public String getUrl() {
        return url;
    }

    public String getDirection() {
        return direction;
    }

    public int getCaseId() {
        return caseId;
    }

    public int getItemType() {
        return itemType;
    }

    @Override
    public void updateItemType(int initItemType) {
        itemType = initItemType;
    }

    @Override
    public boolean isPreview() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(direction);
        dest.writeInt(caseId);
        dest.writeInt(itemType);
    }

    protected ADBean(Parcel in) {
        url = in.readString();
        direction = in.readString();
        caseId = in.readInt();
        itemType = in.readInt();
    }

    public static final Creator<ADBean> CREATOR = new Creator<ADBean>() {
        @Override
        public ADBean createFromParcel(Parcel source) {
            return new ADBean(source);
        }

        @Override
        public ADBean[] newArray(int size) {
            return new ADBean[size];
        }
    };
}
