/*
 * Holds one comment with its counts, authors, nested replies and attachments, and lets it pass
 * between Android components as a Parcelable. The no-argument constructor and setters build an
 * instance. writeToParcel flattens every field into a Parcel, and CREATOR calls the protected
 * Parcel constructor to rebuild it. Both walk the fields in exactly the same order, because a
 * Parcel stores values by position, not by name. Adding, removing or reordering a field means
 * changing both methods in step, or every later field is read from the wrong slot.
 */
package com.prirotia.breakpattern.entity.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.user.UserBean;

import java.util.List;

public class CommentDetailBean implements Parcelable {
    private int type;
    private String content;
    private int state;
    private int commentNum;
    private int likeNum;
    private String createTime;
    private String referName;
    private int referID;
    private int replyID;
    private int topID;
    private int barrageTime;
    private String color;
    private String effect;
    private UserBean userInfo;
    private UserBean replyUser;
    /**
     * Nested page of replies, so a comment can hold a whole subtree of further comments; it is
     * parcelled recursively through writeParcelable.
     */
    private CommentPageBean children;
    /**
     * The accessors are isEssence and setEssence, without the "is" prefix on the setter.
     */
    private boolean isEssence;
    private boolean isLike;
    private int articleType;
    private int id;
    /**
     * Attachment list; it is parcelled as a typed list, so each element goes through
     * AttachmentsBean's own Parcelable code.
     */
    private List<AttachmentsBean> attachments;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReferName() {
        return referName;
    }

    public void setReferName(String referName) {
        this.referName = referName;
    }

    public int getReferID() {
        return referID;
    }

    public void setReferID(int referID) {
        this.referID = referID;
    }

    public int getReplyID() {
        return replyID;
    }

    public void setReplyID(int replyID) {
        this.replyID = replyID;
    }

    public int getTopID() {
        return topID;
    }

    public void setTopID(int topID) {
        this.topID = topID;
    }

    public int getBarrageTime() {
        return barrageTime;
    }

    public void setBarrageTime(int barrageTime) {
        this.barrageTime = barrageTime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public UserBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserBean getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(UserBean replyUser) {
        this.replyUser = replyUser;
    }

    public CommentPageBean getChildren() {
        return children;
    }

    public void setChildren(CommentPageBean children) {
        this.children = children;
    }

    public boolean isEssence() {
        return isEssence;
    }

    public void setEssence(boolean essence) {
        isEssence = essence;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    /**
     * Empty constructor for callers that fill the bean through setters; without it, the protected
     * Parcel constructor would be the only one.
     */
    public CommentDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.state);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.likeNum);
        dest.writeString(this.createTime);
        dest.writeString(this.referName);
        dest.writeInt(this.referID);
        dest.writeInt(this.replyID);
        dest.writeInt(this.topID);
        dest.writeInt(this.barrageTime);
        dest.writeString(this.color);
        dest.writeString(this.effect);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.replyUser, flags);
        dest.writeParcelable(this.children, flags);
        // Parcel has no plain boolean writer here, so each flag is written as one byte, 1 for true
        // and 0 for false, and turned back with != 0 on read.
        dest.writeByte(this.isEssence ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeInt(this.articleType);
        dest.writeInt(this.id);
        dest.writeTypedList(this.attachments);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; only CREATOR calls it.
     */
    protected CommentDetailBean(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.state = in.readInt();
        this.commentNum = in.readInt();
        this.likeNum = in.readInt();
        this.createTime = in.readString();
        this.referName = in.readString();
        this.referID = in.readInt();
        this.replyID = in.readInt();
        this.topID = in.readInt();
        this.barrageTime = in.readInt();
        this.color = in.readString();
        this.effect = in.readString();
        // Each nested Parcelable is read with its own class's loader so the framework can find
        // that class's CREATOR; the second argument of writeParcelable must match the type read
        // here.
        this.userInfo = in.readParcelable(UserBean.class.getClassLoader());
        this.replyUser = in.readParcelable(UserBean.class.getClassLoader());
        this.children = in.readParcelable(CommentPageBean.class.getClassLoader());
        // Any non-zero byte reads as true, so the 1/0 written above round-trips: 1 gives true and
        // 0 gives false.
        this.isEssence = in.readByte() != 0;
        this.isLike = in.readByte() != 0;
        this.articleType = in.readInt();
        this.id = in.readInt();
        // Uses AttachmentsBean.CREATOR to rebuild the list that writeTypedList produced.
        this.attachments = in.createTypedArrayList(AttachmentsBean.CREATOR);
    }

    /**
     * Factory the Android Parcel machinery looks up by this exact field name to unparcel instances
     * and to size arrays of them.
     */
    public static final Creator<CommentDetailBean> CREATOR = new Creator<CommentDetailBean>() {
        @Override
        public CommentDetailBean createFromParcel(Parcel source) {
            return new CommentDetailBean(source);
        }

        @Override
        public CommentDetailBean[] newArray(int size) {
            return new CommentDetailBean[size];
        }
    };
}
