/*
 * Models a comment that also carries barrage data: content or audio, a review state, counters,
 * reference and reply ids, barrage time, color and effect, the author, the user being replied to,
 * a page of child comments and attachments. Display getters turn nulls into defaults and counts
 * into text. Equality and hashing depend only on id, so sets and list lookups treat beans with the
 * same id as one comment. The parcel code nests UserBean, CommentPageBean and AttachmentsBean, and
 * its write and read order must stay aligned.
 */
package com.prirotia.breakpattern.entity.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.user.UserBean;

import java.util.List;

/**
 * 评论  -  不仅用作评论，还用作弹幕
 */
public class CommentBean implements Parcelable {
    /**
     * 3为音频
     */
    private int type;
    private String content;
    /**
     * Read by passed and isVerifying: 2, 5 and -1 count as passed, 0 and 1 as verifying, and any
     * other value, such as 3, matches neither.
     */
    private int state;
    /**
     * 评论数
     */
    private int commentNum;
    /**
     * 点赞数
     */
    private int likeNum;
    /**
     * 分享数
     */
    private Integer shareNum;
    private String createTime;
    /**
     * 关联目标标题
     */
    private String referName;
    /**
     * 关联文章
     */
    private int referID;
    /**
     * 回复评论
     */
    private int replyID;
    /**
     * 顶级评论
     */
    private int topID;
    /**
     * 弹幕开始时间
     */
    private int barrageTime;
    /**
     * 弹幕颜色
     */
    private String color;
    /**
     * 弹幕特效
     */
    private String effect;
    private UserBean userInfo;
    /**
     * 回复的谁
     */
    private UserBean replyUser;
    /**
     * Unlike attachments, this is created on demand by getChildren, so that getter never returns
     * null.
     */
    private CommentPageBean children;
    /**
     * 精华
     */
    private boolean isEssence;
    /**
     * 是否点赞
     */
    private boolean isLike;
    /**
     * 该评论回复次数
     */
    private int replyNum;
    private int id;
    /**
     * Left null when unset; getAttachments returns it without a default.
     */
    private List<AttachmentsBean> attachments;

    /**
     * 本地刷新
     */
    private boolean localRefresh = false;

    private int articleType;

    private boolean loaction = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        // Type 3 with null or empty content shows the placeholder text instead, e.g. type 3 with
        // "" gives "音频". Any other type with null content gives "".
        if (type == 3 && TextUtils.isEmpty(content)){
            return "音频";
        }
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    /**
     * 评论发送后 是否通过
     */
    public boolean passed(){
        // For example, state 5 gives true here and false in isVerifying, while state 4 gives false
        // in both.
        return state == 2 || state == 5 || state == -1;
    }
    /**
     * 待审阅
     */
    public boolean isVerifying() {
        return state == 0 || state == 1;
    }



    public void setState(int state) {
        this.state = state;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getCommentString() {
        // Gives the count as plain decimal text with no cap, e.g. 0 gives "0" and 12 gives "12";
        // compare getShareNumString, which caps at 9999.
        return commentNum == 0 ? "0" : commentNum + "";
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getLikeNumString() {
        // Same conversion as the comment count: the like count as uncapped decimal text.
        return likeNum == 0 ? "0" : likeNum + "";
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public Integer getShareNum() {
        // A null share count reads as 0, but the field keeps null, and writeToParcel stores the
        // null.
        return shareNum == null ? 0 : shareNum;
    }

    public void setShareNum(Integer shareNum) {
        this.shareNum = shareNum;
    }
    public String getShareNumString() {
        // Null or non-positive counts show "0", counts above 9999 show "9999+", and the rest show
        // as is, e.g. -3 gives "0", 9999 gives "9999" and 10000 gives "9999+".
        return shareNum == null || shareNum <= 0 ? "0" :
                (shareNum > 9999 ? "9999+" : String.valueOf(shareNum));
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
        // Creates and stores an empty page on first access, so after any call writeToParcel writes
        // that page instead of a null.
        if (children == null)
            children = new CommentPageBean();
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

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public boolean isLoaction() {
        return loaction;
    }

    public void setLoaction(boolean loaction) {
        this.loaction = loaction;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public boolean isLocalRefresh() {
        return localRefresh;
    }

    public void setLocalRefresh(boolean localRefresh) {
        this.localRefresh = localRefresh;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared, so two beans that both still hold the default id 0 count as equal
        // whatever their content.
        return o instanceof CommentBean && ((CommentBean) o).getId() == id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps the hash consistent with the id-only equals.
        return id;
    }

    public CommentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match the Parcel constructor exactly. shareNum is written as a
     * nullable value, so a null share count stays null in a parcelled copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.state);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.likeNum);
        dest.writeValue(this.shareNum);
        dest.writeString(this.createTime);
        dest.writeString(this.referName);
        dest.writeInt(this.referID);
        dest.writeInt(this.replyID);
        dest.writeInt(this.topID);
        dest.writeInt(this.barrageTime);
        dest.writeString(this.color);
        dest.writeString(this.effect);
        // writeParcelable records the class name with the content and also accepts null;
        // readParcelable uses the matching class loaders to rebuild each nested object.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.replyUser, flags);
        dest.writeParcelable(this.children, flags);
        dest.writeByte(this.isEssence ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeInt(this.replyNum);
        dest.writeInt(this.id);
        // A null attachment list is written as a marker that createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.attachments);
        dest.writeByte(this.localRefresh ? (byte) 1 : (byte) 0);
        dest.writeInt(this.articleType);
        dest.writeByte(this.loaction ? (byte) 1 : (byte) 0);
    }

    protected CommentBean(Parcel in) {
        // Each read advances the parcel position, so dropping or reordering any single read shifts
        // every later field onto the wrong data.
        this.type = in.readInt();
        this.content = in.readString();
        this.state = in.readInt();
        this.commentNum = in.readInt();
        this.likeNum = in.readInt();
        this.shareNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createTime = in.readString();
        this.referName = in.readString();
        this.referID = in.readInt();
        this.replyID = in.readInt();
        this.topID = in.readInt();
        this.barrageTime = in.readInt();
        this.color = in.readString();
        this.effect = in.readString();
        this.userInfo = in.readParcelable(UserBean.class.getClassLoader());
        this.replyUser = in.readParcelable(UserBean.class.getClassLoader());
        this.children = in.readParcelable(CommentPageBean.class.getClassLoader());
        this.isEssence = in.readByte() != 0;
        this.isLike = in.readByte() != 0;
        this.replyNum = in.readInt();
        this.id = in.readInt();
        // Uses AttachmentsBean's creator, so each attachment's own field order must also match its
        // writer.
        this.attachments = in.createTypedArrayList(AttachmentsBean.CREATOR);
        this.localRefresh = in.readByte() != 0;
        this.articleType = in.readInt();
        this.loaction = in.readByte() != 0;
    }

    /**
     * Android uses createFromParcel to rebuild a single comment and newArray to allocate typed
     * arrays of comments.
     */
    public static final Parcelable.Creator<CommentBean> CREATOR = new Parcelable.Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
}
