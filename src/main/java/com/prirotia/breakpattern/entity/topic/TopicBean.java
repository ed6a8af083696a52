/*
 * Models one topic for lists and headers. It supplies display strings, a count badge and a
 * fallback picture, and identifies itself by id. It also doubles as a section title row through
 * its item type: ordinary topics carry item type 1 by default, while getTitleTopicBean builds a
 * type-0 row whose tag is also its header text. Every field travels through a Parcel in one fixed
 * order, shared by writeToParcel and the Parcel constructor.
 */
package com.prirotia.breakpattern.entity.topic;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirotia.breakpattern.common.itemdecoration.itemhead.ItemHeadPact;
import com.prirotia.breakpattern.entity.home.HomeNorm;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TopicBean implements HomeNorm, ItemHeadPact, MultiItemEntity {

    private String pic;
    private int caseId;
    private int id;
    private String title;
    private String describe;
    private String fullPicUrl;
    private int articleNum;

    private boolean isHot;

    private int concernNum;

    private boolean isConcern;

    /**
     * Defaults to 1 for regular rows. getItemType returns this value, and updateItemType or the
     * one-argument constructor can replace it.
     */
    private int titleType = 1;

    /**
     * Starts as an empty string rather than null, so getHeadTitle and getTag return an empty
     * string when no tag was set.
     */
    private String tag = "";

    private String fullIndexPic;

    public TopicBean() {
    }

    public TopicBean(int titleType) {
        this.titleType = titleType;
    }

    // item type 0 marks a section title entry
    public static TopicBean getTitleTopicBean(String tag) {
        TopicBean topicBean = new TopicBean(0);
        topicBean.setTag(tag);
        return topicBean;
    }

    @Override
    public int getCaseId() {
        return caseId;
    }

    @Override
    public void updateItemType(int itemType) {
        titleType = itemType;
    }

    public TopicBean setCaseId(int caseId) {
        this.caseId = caseId;
        return this;
    }

    /**
     * Wraps the title in hash marks: a title of "travel" gives "#travel#", and a null title gives
     * "#null#".
     */
    public String getShowName() {
        return "#" + title + "#";
    }

    public String getShowNameAndSpace() {
        return " #" + title + "# ";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFullPicUrl() {
        return fullPicUrl;
    }

    public void setFullPicUrl(String fullPicUrl) {
        this.fullPicUrl = fullPicUrl;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public int getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(int concernNum) {
        this.concernNum = concernNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isConcern() {
        return isConcern;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setConcern(boolean concern) {
        isConcern = concern;
    }

    public String getFullIndexPic() {
        // Falls back to fullPicUrl when fullIndexPic is null or empty, so callers still get the
        // full picture URL when no index picture was supplied.
        return TextUtils.isEmpty(fullIndexPic) ? fullPicUrl : fullIndexPic;
    }

    public void setFullIndexPic(String fullIndexPic) {
        this.fullIndexPic = fullIndexPic;
    }

    public String getNewMsg() {
        // Caps the badge text: 42 gives "42" and 100 gives "99+", so 99 is the largest count shown
        // exactly.
        return articleNum > 99 ? "99+" : (articleNum + "");
    }

    @Override
    public boolean isPreview() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TopicBean) {
            TopicBean topicBean = (TopicBean) obj;
            // Identity is the id alone, so two beans with the same id but different titles compare
            // equal. hashCode returns the id to stay consistent with this.
            return topicBean.getId() == id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String getHeadTitle() {
        return tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getItemType() {
        return titleType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean equalsByShowName(String content) {
        // Null or empty content never matches. Otherwise the content must exactly equal the
        // hash-wrapped title, for example "#travel#" for a title of "travel".
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return content.equals(getShowName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must mirror the reads in the Parcel constructor field for field,
        // including the single byte used for each boolean.
        dest.writeString(this.pic);
        dest.writeInt(this.caseId);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.describe);
        dest.writeString(this.fullPicUrl);
        dest.writeInt(this.articleNum);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        dest.writeInt(this.concernNum);
        dest.writeByte(this.isConcern ? (byte) 1 : (byte) 0);
        dest.writeInt(this.titleType);
        dest.writeString(this.tag);
        dest.writeString(this.fullIndexPic);
    }

    protected TopicBean(Parcel in) {
        this.pic = in.readString();
        this.caseId = in.readInt();
        this.id = in.readInt();
        this.title = in.readString();
        this.describe = in.readString();
        this.fullPicUrl = in.readString();
        this.articleNum = in.readInt();
        this.isHot = in.readByte() != 0;
        this.concernNum = in.readInt();
        this.isConcern = in.readByte() != 0;
        // titleType is restored from the parcel, so a title row is still a title row after
        // crossing.
        this.titleType = in.readInt();
        this.tag = in.readString();
        this.fullIndexPic = in.readString();
    }

    public static final Parcelable.Creator<TopicBean> CREATOR = new Parcelable.Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel source) {
            return new TopicBean(source);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}
