/*
 * Feed entry for a home list item that an adapter can show by item type and that can be passed
 * between Android components as a Parcelable. Besides plain getters and setters, it can change its
 * view type at runtime through updateItemType and resetItemType. getDescribe builds display text
 * by putting topic names in front of the description. When its preview is switched off while a
 * preview layout is attached, it stops list audio and releases the video player. Identity is the
 * article id alone: equals, hashCode and getCustomId all use it, so instances that differ in any
 * other field still count as the same item.
 */
package com.prirotia.breakpattern.entity.home;

import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import com.prirotia.breakpattern.entity.article.ArticleCoverBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.face.filter.TopicFilter;
import com.prirotia.breakpattern.ui.play.music.home.HomeMusicModel;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.player.video.VideoManager;

import java.util.ArrayList;
import java.util.List;

public class ArticlesEntity implements HomeNorm, HomeMusicModel {

    private int caseId;
    private int articleId;
    private int type;
    private String videoID;
    private String playUrl;
    private int likeNum;
    private boolean isLike;
    private boolean isEssence;
    private boolean isUnLike;
    private String topicTitle;
    private List<ArticleCoverBean> articleCover;
    private Integer shapeID;
    private long playTime;
    private int shareNum;
    private int index;
    private List<TopicBean> topics;
    private UserBean user;
    private String describe;
    private ArrayList<AttachmentsBean> articleAttachment;
    /**
     * View type returned by getItemType; it starts at 1, the same value as initItemType, and is
     * written to the parcel so a changed type survives a round trip.
     */
    private int itemType = 1;


    /**
     * 初始的item类型
     */
    private final transient int initItemType = 1;
    /**
     * Changed through setPreview, which also stops playback when the new value is false.
     */
    private boolean isPreview;
    /**
     * 是否置顶
     */
    private Boolean isTop = false;
    /**
     * 是否我自己内容
     */
    private boolean myself;

    /**
     *  播放进度 针对音频
     * */
    private int progress;

    public ArticlesEntity() {

    }


    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isIsEssence() {
        return isEssence;
    }

    public void setIsEssence(boolean isEssence) {
        this.isEssence = isEssence;
    }

    public boolean isIsUnLike() {
        return isUnLike;
    }

    public void setIsUnLike(boolean isUnLike) {
        this.isUnLike = isUnLike;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public List<ArticleCoverBean> getArticleCover() {
        return articleCover;
    }

    public void setArticleCover(List<ArticleCoverBean> articleCover) {
        this.articleCover = articleCover;
    }

    public Integer getShapeID() {
        return shapeID;
    }

    public void setShapeID(Integer shapeID) {
        this.shapeID = shapeID;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }



    /**
     * The multi-type adapter reads this to pick a layout; it follows the last updateItemType call
     * until resetItemType puts it back to 1.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void updateItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Undoes any updateItemType call by restoring initItemType, the constant 1.
     */
    public void resetItemType() {
        itemType = initItemType;
    }

    @Override
    public boolean isPreview() {
        return isPreview;
    }

    /**
     * Stopping runs only when the new value is false and a layout was given to setPreLayout, even
     * if the item was already out of preview; it acts on the objects from
     * ListAudioManager.getInstance and VideoManager.instance, so it stops every list voice, not
     * just this item's.
     */
    public void setPreview(boolean preview) {
        isPreview = preview;
        if (!isPreview){
            if (preLayout != null){
                ListAudioManager.getInstance().onVoiceStopAll();

                VideoManager.instance().releaseMediaPlayer();
            }
        }
    }

    /**
     * 预览视图布局
     */
    private transient View preLayout;

    public int getShareNum() {
        return shareNum;
    }

    public boolean isMyself() {
        return myself;
    }

    public void setMyself(boolean myself) {
        this.myself = myself;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicBean> topics) {
        this.topics = topics;
    }

    /**
     * Worked cases: with describe "hi" and a first topic title not found in "hi", the result is
     * each topic's getShowNameAndSpace in list order followed by "hi". If "hi" already contains
     * that title, "hi" comes back unchanged; only the first topic is checked. With topics present
     * but describe empty or null, the result is the topic prefixes alone.
     */
    @Override
    public String getDescribe() {
        TopicFilter.getMatcher(describe, topics);
        if (!TextUtils.isEmpty(describe) && topics != null && topics.size() != 0){
            if (!describe.contains(topics.get(0).getTitle())){
                StringBuilder stringBuilder1 = new StringBuilder();
                for (TopicBean bean : topics) {
                    stringBuilder1.append(bean.getShowNameAndSpace());
                }
                return stringBuilder1.append(describe).toString();
            }else {
                return describe;
            }
        }else if (topics != null && topics.size() != 0){
            StringBuilder stringBuilder1 = new StringBuilder();
            for (TopicBean bean : topics) {
                stringBuilder1.append(bean.getShowNameAndSpace());
            }
            // A null describe becomes an empty string here, because StringBuilder would otherwise
            // append the text null.
            return stringBuilder1.append(describe == null ? "" : describe).toString();
        }else {
            // When topics is null or empty, the result is describe, or an empty string if it is null.
            return describe == null ? "" : describe;
        }
    }

    /**
     * Only the first attachment counts as the item's media; the result is null when the list is
     * missing or empty.
     */
    @Override
    public AttachmentsBean getMedia() {
        if (articleAttachment != null && articleAttachment.size() != 0){
            return articleAttachment.get(0);
        }else {
            return null;
        }
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public ArrayList<AttachmentsBean> getArticleAttachment() {
        return articleAttachment;
    }

    public void setArticleAttachment(ArrayList<AttachmentsBean> articleAttachment) {
        this.articleAttachment = articleAttachment;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes is the parcel layout: the Parcel constructor reads the same fields in
     * the same order, so adding, removing or moving a field must change both. preLayout and
     * initItemType are not written, so a copy has no preview layout and keeps initItemType at its
     * declared 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.caseId);
        dest.writeInt(this.articleId);
        dest.writeInt(this.type);
        dest.writeString(this.videoID);
        dest.writeString(this.playUrl);
        dest.writeInt(this.likeNum);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEssence ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUnLike ? (byte) 1 : (byte) 0);
        dest.writeString(this.topicTitle);
        dest.writeTypedList(this.articleCover);
        // writeValue, unlike writeInt, keeps a null shapeID; isTop further down is written the
        // same way.
        dest.writeValue(this.shapeID);
        dest.writeInt(this.itemType);
        dest.writeByte(this.isPreview ? (byte) 1 : (byte) 0);
        dest.writeLong(this.playTime);
        dest.writeInt(this.shareNum);
        dest.writeInt(this.index);
        dest.writeTypedList(this.topics);
        dest.writeString(this.describe);
        dest.writeTypedList(this.articleAttachment);
        dest.writeParcelable(this.user, flags);
        dest.writeValue(this.isTop);
        dest.writeByte(this.myself ? (byte) 1 : (byte) 0);
        dest.writeInt(this.progress);
    }

    /**
     * Reads must mirror writeToParcel exactly. shapeID and isTop come back through readValue, so
     * either can be null after unparceling, a case that isTop() handles.
     */
    protected ArticlesEntity(Parcel in) {
        this.caseId = in.readInt();
        this.articleId = in.readInt();
        this.type = in.readInt();
        this.videoID = in.readString();
        this.playUrl = in.readString();
        this.likeNum = in.readInt();
        this.isLike = in.readByte() != 0;
        this.isEssence = in.readByte() != 0;
        this.isUnLike = in.readByte() != 0;
        this.topicTitle = in.readString();
        this.articleCover = in.createTypedArrayList(ArticleCoverBean.CREATOR);
        this.shapeID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.itemType = in.readInt();
        this.isPreview = in.readByte() != 0;
        this.playTime = in.readLong();
        this.shareNum = in.readInt();
        this.index = in.readInt();
        this.topics = in.createTypedArrayList(TopicBean.CREATOR);
        this.describe = in.readString();
        this.articleAttachment = in.createTypedArrayList(AttachmentsBean.CREATOR);
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.isTop = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.myself = in.readByte() != 0;
        this.progress = in.readInt();
    }

    /**
     * Android calls this creator to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ArticlesEntity> CREATOR = new Creator<ArticlesEntity>() {
        @Override
        public ArticlesEntity createFromParcel(Parcel source) {
            return new ArticlesEntity(source);
        }

        @Override
        public ArticlesEntity[] newArray(int size) {
            return new ArticlesEntity[size];
        }
    };

    /**
     * Only article ids are compared, so list calls such as indexOf or remove match any entry with
     * the same id; hashCode returns that id to stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ArticlesEntity){
            return ((ArticlesEntity) obj).getArticleId() == getArticleId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return articleId;
    }

    @Override
    public String getCustomId() {
        return articleId+"";
    }

    /**
     * A null isTop, possible after setTop(null) or unparceling, reads as not pinned.
     */
    public boolean isTop() {
        return isTop == null ? false : isTop;
    }

    public void setTop(Boolean top) {
        isTop = top;
    }

    public View getPreLayout() {
        return preLayout;
    }

    public void setPreLayout(View preLayout) {
        this.preLayout = preLayout;
    }
}
