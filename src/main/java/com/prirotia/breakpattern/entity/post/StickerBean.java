/*
 * Models a sticker category as a Parcelable: name, picture, id, a list of child StickerChildBean
 * items, a checked flag, a download state code, an expand flag, and a drawable id for built-in
 * stickers. The int constructor marks a bean as default with a local resource, while the
 * no-argument one leaves fields to be set afterwards. canExpand tells whether there are children
 * to expand into. The parcel round trip keeps every field except expand, which comes back false.
 */
package com.prirotia.breakpattern.entity.post;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StickerBean implements Parcelable {
    /**
     * name : 分类一
     * id : 1
     */

    private String name;
    private String pic;
    private int id;
    // 子分类
    private List<StickerChildBean> data;
    private boolean checked;
    /**
     * setNotAllState, setAllState and initState set this to 1, 2 and 0 respectively, and
     * isAllState is true only for 2.
     */
    private int downState = 0;// 0是未全部下载  1是全部未下载 2是全部下载完毕
    //是默认的贴纸
    private boolean isDefault;
    private int resourcesId;
    //是否展开子贴纸
    private boolean expand=false;
    public StickerBean(){}
    /**
     * Local sticker: only the drawable id and isDefault are set, so name, pic and data stay null.
     */
    public StickerBean(int resourcesId){
        this.resourcesId=resourcesId;
        this.isDefault=true;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<StickerChildBean> getData() {
        return data;
    }

    public void setData(List<StickerChildBean> data) {
        this.data = data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public void setNotAllState(){
        this.downState = 1;
    }

    public void setAllState(){
        this.downState = 2;
    }

    public void initState(){
        this.downState = 0;
    }

    public boolean isAllState(){
        return downState == 2;
    }


    public int getResourcesId() {
        return resourcesId;
    }

    public void setResourcesId(int resourcesId) {
        this.resourcesId = resourcesId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
    /**
     * False for both a null list and an empty one.
     */
    public boolean canExpand(){
        return data !=null&&data.size()!=0;
    }

    @Override
    public String toString() {
        // Leaves out resourcesId, isDefault and expand.
        return "StickerBean{" +
                "name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", id=" + id +
                ", checked=" + checked +
                ", downState=" + downState +
                ", data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeInt(this.id);
        dest.writeList(this.data);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.downState);
        dest.writeInt(this.resourcesId);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    protected StickerBean(Parcel in) {
        this.name = in.readString();
        this.pic = in.readString();
        this.id = in.readInt();
        // Always makes a fresh list before reading, so after unparcelling data is non-null, and a
        // null list written out comes back empty.
        this.data = new ArrayList<StickerChildBean>();
        in.readList(this.data, StickerChildBean.class.getClassLoader());
        this.checked = in.readByte() != 0;
        this.downState = in.readInt();
        this.resourcesId = in.readInt();
        this.isDefault = in.readByte() != 0;
    }

    public static final Creator<StickerBean> CREATOR = new Creator<StickerBean>() {
        @Override
        public StickerBean createFromParcel(Parcel source) {
            return new StickerBean(source);
        }

        @Override
        public StickerBean[] newArray(int size) {
            return new StickerBean[size];
        }
    };
}
