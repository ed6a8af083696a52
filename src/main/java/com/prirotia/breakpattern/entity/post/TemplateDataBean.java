/*
 * Holds one template record (category, name, preview images, favorite and recommend flags, grid
 * and id numbers, and a list of TemplateExtBean elements) and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order. CREATOR is the entry point the platform uses to rebuild instances.
 */
package com.prirotia.breakpattern.entity.post;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TemplateDataBean implements Parcelable {

    private int categoryID;
    private String name;
    private String pic;
    private String effectPic;
    private boolean hasFavorite;
    private boolean isRecommend;
    private int gridID;
    private int id;
    /**
     * Stays null on a new instance until setExt is called, but an instance rebuilt from a Parcel
     * always gets a non-null list.
     */
    private List<TemplateExtBean> ext;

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

    public boolean isIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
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

    public List<TemplateExtBean> getExt() {
        return ext;
    }

    public void setExt(List<TemplateExtBean> ext) {
        this.ext = ext;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is a contract: each write must line up with a read in the Parcel
        // constructor, so adding or moving a field means changing both places together.
        dest.writeInt(this.categoryID);
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeString(this.effectPic);
        // Booleans are stored as one byte, 1 for true and 0 for false, and on reading any non-zero
        // byte counts as true.
        dest.writeByte(this.hasFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.gridID);
        dest.writeInt(this.id);
        // The elements are Serializable, so the Parcel writes each one through Java serialization.
        dest.writeList(this.ext);
    }

    public TemplateDataBean() {
    }

    protected TemplateDataBean(Parcel in) {
        this.categoryID = in.readInt();
        this.name = in.readString();
        this.pic = in.readString();
        this.effectPic = in.readString();
        this.hasFavorite = in.readByte() != 0;
        this.isRecommend = in.readByte() != 0;
        this.gridID = in.readInt();
        this.id = in.readInt();
        // The list is created before readList fills it, so ext is never null after unparceling.
        this.ext = new ArrayList<TemplateExtBean>();
        // The class loader lets the serialized elements be resolved as TemplateExtBean when they
        // are read back.
        in.readList(this.ext, TemplateExtBean.class.getClassLoader());
    }

    public static final Creator<TemplateDataBean> CREATOR = new Creator<TemplateDataBean>() {
        @Override
        public TemplateDataBean createFromParcel(Parcel source) {
            return new TemplateDataBean(source);
        }

        @Override
        public TemplateDataBean[] newArray(int size) {
            return new TemplateDataBean[size];
        }
    };
}
