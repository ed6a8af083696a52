/*
 * Holds one border choice as a Parcelable: category, name, picture and effect picture paths,
 * favorite and recommend flags, grid id, item id and a check flag. The two static factories build
 * a checked bean from only a picture, taken either from a TemplateExtBean or from a raw URL, and
 * leave every other field at its default. Equality and hashing use the id alone, so collections
 * and indexOf treat any two beans with the same id as the same border.
 */
package com.prirotia.breakpattern.entity.post;

import android.os.Parcel;
import android.os.Parcelable;

public class BorderBean implements Parcelable {
    /**
     * categoryID : 16
     * name : 底左斜角
     * hasFavorite : false
     * isRecommend : false
     * gridID : 0
     * id : 88
     */

    private int categoryID;
    private String name;
    private String pic;
    private String effectPic;
    private boolean hasFavorite;
    private boolean isRecommend;
    private int gridID;
    private int id;
    private boolean check;

    //生成对应的包装类
    public static BorderBean getBorderByTemplate(TemplateExtBean itemBean) {
        BorderBean bean = new BorderBean();
        bean.setPic(itemBean.getPic());
        bean.setCheck(true);
        return bean;
    }

    /**
     * Same as getBorderByTemplate, but the picture is the given string as is; id stays 0.
     */
    public static BorderBean getBorderByUrl(String url) {
        BorderBean bean = new BorderBean();
        bean.setPic(url);
        bean.setCheck(true);
        return bean;
    }

    public BorderBean() {
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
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

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getEffectPic() {
        return effectPic;
    }

    public void setEffectPic(String effectPic) {
        this.effectPic = effectPic;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public int getGridID() {
        return gridID;
    }

    public void setGridID(int gridID) {
        this.gridID = gridID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryID);
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeString(this.effectPic);
        dest.writeByte(this.hasFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.gridID);
        dest.writeInt(this.id);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    protected BorderBean(Parcel in) {
        this.categoryID = in.readInt();
        this.name = in.readString();
        this.pic = in.readString();
        this.effectPic = in.readString();
        // Any nonzero byte reads as true.
        this.hasFavorite = in.readByte() != 0;
        this.isRecommend = in.readByte() != 0;
        this.gridID = in.readInt();
        this.id = in.readInt();
        this.check = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BorderBean) {
            BorderBean bean = (BorderBean) obj;
            return bean.getId() == this.getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns id so the hash stays consistent with equals.
        return id;
    }

    public static final Creator<BorderBean> CREATOR = new Creator<BorderBean>() {
        @Override
        public BorderBean createFromParcel(Parcel source) {
            return new BorderBean(source);
        }

        @Override
        public BorderBean[] newArray(int size) {
            return new BorderBean[size];
        }
    };
}
