/*
 * Describes one cover image of an article: its url, full url, position, and ids for grid and
 * effects. It also carries the cover through a Parcel. writeToParcel and the Parcel constructor
 * use the same six-field order, and the Integer ids go through writeValue and readValue, so a null
 * id stays null instead of becoming 0.
 */
package com.prirotia.breakpattern.entity.article;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleCoverBean implements Parcelable {
    private String url;
    private String position;
    private Integer gridID;
    private Integer effectsID;
    private String fullUrl;
    private Integer id;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getGridID() {
        return gridID;
    }

    public void setGridID(Integer gridID) {
        this.gridID = gridID;
    }

    public Integer getEffectsID() {
        return effectsID;
    }

    public void setEffectsID(Integer effectsID) {
        this.effectsID = effectsID;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArticleCoverBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is url, position, gridID, effectsID, fullUrl, id; the Parcel constructor must
        // read the fields back in this same order.
        dest.writeString(this.url);
        dest.writeString(this.position);
        dest.writeValue(this.gridID);
        dest.writeValue(this.effectsID);
        dest.writeString(this.fullUrl);
        dest.writeValue(this.id);
    }

    protected ArticleCoverBean(Parcel in) {
        this.url = in.readString();
        this.position = in.readString();
        this.gridID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.effectsID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fullUrl = in.readString();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Lets ArticleBean rebuild its covers list with createTypedArrayList.
     */
    public static final Parcelable.Creator<ArticleCoverBean> CREATOR = new Parcelable.Creator<ArticleCoverBean>() {
        @Override
        public ArticleCoverBean createFromParcel(Parcel source) {
            return new ArticleCoverBean(source);
        }

        @Override
        public ArticleCoverBean[] newArray(int size) {
            return new ArticleCoverBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
