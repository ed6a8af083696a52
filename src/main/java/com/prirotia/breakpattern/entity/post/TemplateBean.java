/*
 * Models a template category as a Parcelable with a name, picture, id, a list of TemplateDataBean
 * entries, an expand flag, a hint text and a transient Fragment reference. updateData refills the
 * existing list in place, and canExpand reports whether entries exist. The fragment is never
 * parcelled, so a bean rebuilt from a parcel has fragment null.
 */
package com.prirotia.breakpattern.entity.post;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TemplateBean implements Parcelable {
    /**
     * name : 三重背景
     * id : 1
     * data : []
     */

    private String name;
    private String pic;
    private int id;
    /**
     * Starts as an empty list, so updateData and canExpand work before any setData call.
     */
    private ArrayList<TemplateDataBean> data = new ArrayList<>();
    private boolean expand = false;
    private transient Fragment fragment;
    /**
     * Default message kept for a category with no templates; it travels through the parcel.
     */
    private String hintText = "该类型下暂无模版";

    public TemplateBean() {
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

    public ArrayList<TemplateDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<TemplateDataBean> data) {
        this.data = data;
    }

    // 设置新增的数据
    public void updateData(ArrayList<TemplateDataBean> moreData){
        if (data != null){
            data.clear();
            data.addAll(moreData);
        }
    }


    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean canExpand() {
        return data != null && data.size() != 0;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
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
        dest.writeTypedList(this.data);
        dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
        dest.writeString(this.hintText);
    }

    protected TemplateBean(Parcel in) {
        this.name = in.readString();
        this.pic = in.readString();
        this.id = in.readInt();
        // Rebuilds entries through TemplateDataBean.CREATOR; a list written as null comes back
        // null, not empty.
        this.data = in.createTypedArrayList(TemplateDataBean.CREATOR);
        this.expand = in.readByte() != 0;
        this.hintText = in.readString();
    }

    public static final Creator<TemplateBean> CREATOR = new Creator<TemplateBean>() {
        @Override
        public TemplateBean createFromParcel(Parcel source) {
            return new TemplateBean(source);
        }

        @Override
        public TemplateBean[] newArray(int size) {
            return new TemplateBean[size];
        }
    };
}
