/*
 * Carries the post fields sent when creating or editing a post, and can be passed in a Parcel. Its
 * fields are boxed or reference types, so any field left unset stays null rather than taking a
 * default number.
 */
package com.prirotia.breakpattern.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 发帖/修改帖子时提交的帖子信息，未设置的字段不提交
 */
public class ArticleMini implements Parcelable {

    private Integer id;
    public String title;
    public String describe;
    public Integer flag;
    public Integer type;
    public List<Integer> topicIDs;
    public String shapeID;
    public Integer chartletTemplateID;

    public ArticleMini() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getShapeID() {
        return shapeID;
    }

    public void setShapeID(String shapeID) {
        this.shapeID = shapeID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Integer fields so that null survives the parcel round
        // trip. readValue in the constructor restores either null or the number.
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(describe);
        dest.writeValue(flag);
        dest.writeValue(type);
        // writeList pairs with readArrayList in the constructor, and a null topicIDs list comes
        // back as null. The read order must match the write order field by field.
        dest.writeList(topicIDs);
        dest.writeString(shapeID);
        dest.writeValue(chartletTemplateID);
    }

    protected ArticleMini(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        describe = in.readString();
        flag = (Integer) in.readValue(Integer.class.getClassLoader());
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        topicIDs = in.readArrayList(Integer.class.getClassLoader());
        shapeID = in.readString();
        chartletTemplateID = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<ArticleMini> CREATOR = new Creator<ArticleMini>() {
        @Override
        public ArticleMini createFromParcel(Parcel source) {
            return new ArticleMini(source);
        }

        @Override
        public ArticleMini[] newArray(int size) {
            return new ArticleMini[size];
        }
    };
}
