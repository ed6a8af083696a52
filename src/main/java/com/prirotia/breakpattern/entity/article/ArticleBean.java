/*
 * Holds one article item as a parcelable model that also serves as an entry in a multi-type list.
 * Many getters soften missing values: counts default to 0 or are capped at "9999+" for display,
 * and the topic id, topic title and description fall back to, or are built from, the topics list.
 * Equality and hash rest only on the id, so two beans with the same id count as the same item. The
 * Parcel constructor and writeToParcel share one fixed field order, and the attached View is left
 * out of both.
 */
package com.prirotia.breakpattern.entity.article;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.prirotia.breakpattern.entity.Cover;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentPageBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.face.filter.TopicFilter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ArticleBean implements Parcelable, MultiItemEntity {
    private String title;
    private String describe;
    private String topicTitle;
    private Integer topicID;
    private Integer type;
    private Integer flag;
    private String createTime;
    private Integer shapeID;
    private Integer hotFlag;
    private Integer commentNum;
    private Integer downloadNum;
    private Integer likeNum;
    private boolean isEssence;
    private Integer concernNum;
    private Integer shareNum;
    private UserBean user;
    private boolean isLike;
    private boolean isConcern;
    private Integer id;
    private List<ArticleCoverBean> covers;//作品封面图
    private ArrayList<AttachmentsBean> attachments;
    private AttachmentsBean attachment;
    private CommentPageBean comments;

    private int topicArticleCount;//话题内作品数
    private String topicPic;

    private CommentBean shenComment;

    /**
     * Starts at -1, which passed() counts as approved, so a bean that never had a state set reads
     * as passed.
     */
    private int state = -1;

    private boolean isOfficial;

    private List<TopicBean> topics;

    private boolean show;
    /**
     * Boxed, so null as well as true or false survives the parcel round trip through writeValue
     * and readValue.
     */
    private Boolean toIndex;

    public int getDealState() {
        return dealState;
    }

    public void setDealState(int dealState) {
        this.dealState = dealState;
    }

    /**
     * Defaults to 0 and is the last value written to and read from the parcel, after toIndex.
     */
    private int dealState = 0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds the display text by putting each topic's show name in front of the description,
     * unless the description already contains the first topic's title. For example, with describe
     * "hi" and topics A and B whose titles are not in it, the result is A's show name, then B's,
     * then "hi". With no topics it returns describe as is, or "" when describe is null.
     */
    public String getDescribe() {
        TopicFilter.getMatcher(describe, topics);
        String title;
        // Handles an empty description or an empty topic list here, so the code below can rely on
        // a non-empty describe and at least one topic.
        if (TextUtils.isEmpty(describe) || topics == null || topics.size() == 0) {
            if (topics != null && topics.size() != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (TopicBean topicBean : topics) {
                    title = topicBean.getShowNameAndSpace();
                    stringBuilder.append(title);
                }
                // describe can still be null here, because TextUtils.isEmpty also matches null;
                // for example, a null describe with one topic gives just that topic's show name.
                stringBuilder.append(describe == null ? "" : describe);
                return stringBuilder.toString();
            }
            if (describe == null) {
                return "";
            }
            return describe;
        }

        // Only the first topic's title is checked, and a match anywhere in the text means no
        // prefixes are added.
        if (describe.contains(topics.get(0).getTitle())) {
            return describe;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (TopicBean topicBean : topics) {
                title = topicBean.getShowNameAndSpace();
                stringBuilder.append(title);
            }
            stringBuilder.append(describe);
            return stringBuilder.toString();
        }
    }

    /**
     * Type 4 shares its plain title; every other type shares the topic-prefixed text from
     * getDescribe.
     */
    public String getShareTitle() {
        if (type == 4) {
            return title;
        }
        return getDescribe();
    }

    public void setDescribe(String describe) {
        this.describe = describe;

    }

    /**
     * Gives the raw description without topic prefixes, with null read as an empty string.
     */
    public String getNoDealDescribe() {
        if (describe == null) {
            return "";
        }
        return describe;
    }


    /**
     * An explicit topicID wins; otherwise the first topic's id is used; with no topics the result
     * is 0.
     */
    public Integer getTopicID() {
        if (topicID != null) {
            return topicID;
        }

        if (topics != null && topics.size() != 0) {
            return topics.get(0).getId();
        }

        return 0;
    }

    public void setTopicID(Integer topicID) {
        this.topicID = topicID;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getShapeID() {
        return shapeID == null ? 0 : shapeID;
    }

    public void setShapeID(Integer shapeID) {
        this.shapeID = shapeID;
    }

    public Integer getHotFlag() {
        return hotFlag;
    }

    public void setHotFlag(Integer hotFlag) {
        this.hotFlag = hotFlag;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    /**
     * Formats the count for display: null or 0 gives "0", and anything above 9999 gives "9999+".
     * For example, 9999 shows "9999" and 12000 shows "9999+".
     */
    public String getCommontNumString() {
        if (commentNum == null || this.commentNum == 0) {
            return "0";
        }
        if (commentNum > 9999) {
            return "9999+";
        }
        return String.valueOf(commentNum);
    }

    /**
     * Null and negative counts are stored as 0, so after any call to this setter the field is
     * never null or negative.
     */
    public void setCommentNum(Integer commentNums) {
        if (commentNums == null || commentNums < 0) {
            commentNums = 0;
        }
        this.commentNum = commentNums;
    }

    public Integer getDownloadNum() {
        return downloadNum == null ? 0 : downloadNum;
    }

    public void setDownloadNum(Integer downloadNum) {
        this.downloadNum = downloadNum;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    /**
     * Uses the same caps as the comment count, but a zero or missing count shows "1" when isLike
     * is set. For example, likeNum 0 with isLike true shows "1", and likeNum 0 with isLike false
     * shows "0".
     */
    public String getLikeNumString() {
        if (likeNum == null || this.likeNum == 0) {
            if (isLike) {
                return "1";
            }
            return "0";
        }
        if (likeNum > 9999) {
            return "9999+";
        }
        return String.valueOf(likeNum);
    }

    /**
     * Null and values of 0 or less are stored as 0.
     */
    public void setLikeNum(Integer likeNums) {
        if (likeNums == null || likeNums <= 0) {
            likeNums = 0;
        }
        this.likeNum = likeNums;
    }

    public boolean isEssence() {
        return isEssence;
    }

    public void setEssence(boolean essence) {
        isEssence = essence;
    }

    public Integer getConcernNum() {
        return concernNum;
    }

    /**
     * Follows the same rule as getLikeNumString, with isConcern deciding between "1" and "0" when
     * the count is zero or missing.
     */
    public String getConcernNumString() {
        if (concernNum == null || this.concernNum == 0) {
            if (isConcern) {
                return "1";
            }
            return "0";
        }
        if (concernNum > 9999) {
            return "9999+";
        }
        return String.valueOf(concernNum);
    }

    public void setConcernNum(Integer concernNums) {
        if (concernNums == null || concernNums < 0) {
            concernNums = 0;
        }
        this.concernNum = concernNums;
    }


    public Integer getShareNum() {
        return shareNum;
    }

    /**
     * Null, zero or negative counts show "0", and values above 9999 show "9999+".
     */
    public String getShareNumString() {
        if (shareNum == null || this.shareNum <= 0) {
            return "0";
        }
        if (shareNum > 9999) {
            return "9999+";
        }
        return String.valueOf(shareNum);
    }

    public void setShareNum(Integer shareNums) {
        if (shareNums == null || shareNums <= 0) {
            shareNums = 0;
        }
        this.shareNum = shareNums;
    }

    /**
     * An empty or null topicTitle falls back to the first topic's title. With no topics, the empty
     * or null value is returned unchanged.
     */
    public String getTopicTitle() {
        if (TextUtils.isEmpty(topicTitle)) {
            if (topics != null && topics.size() != 0) {
                return topics.get(0).getTitle();
            }
        }

        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public UserBean getUser() {
        // Returns a new empty UserBean instead of null. That bean is not stored, so any change
        // made to it is lost; use getUserOrNull to tell whether a user is really present.
        if (user == null) {
            return new UserBean();
        }

        return user;
    }

    public UserBean getUserOrNull() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public boolean isLike() {
        return isLike;
    }


    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isConcern() {
        return isConcern;
    }

    public void setConcern(boolean concern) {
        isConcern = concern;
    }

    public Integer getId() {
        return id == null ? 0 : id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<ArticleCoverBean> getCovers() {
        return covers;
    }

    public void setCovers(List<ArticleCoverBean> covers) {
        this.covers = covers;
    }

    /**
     * Refills the existing cover list in place, converting each Cover with getArticleCover. Null
     * or empty input leaves the current covers untouched, but the list is still created if it was
     * missing.
     */
    public void updateCoversByData(List<Cover> covers) {
        if (this.covers == null) {
            this.covers = new ArrayList<>();
        }
        if (covers == null || covers.size() == 0) {
            return;
        }
        this.covers.clear();
        for (Cover cover : covers) {
            this.covers.add(cover.getArticleCover());
        }
    }

    public ArrayList<AttachmentsBean> getAttachments() {
        // When no list was set, builds a list holding the single attachment field and caches it,
        // so later calls return the same list object.
        if (attachments == null) {
            attachments = new ArrayList<>();
            attachments.add(attachment);

        }
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    //是否已经通过
    public boolean passed() {
        // States 2, 4, 5 and the default -1 count as passed, and 0 and 1 count as verifying. Any
        // other value, such as 3, is neither passed nor verifying.
        return state == 2 || state == 4 || state == 5 || state == -1;
    }

    //是否审核中
    public boolean isVerifying() {
        return state == 0 || state == 1;
    }

    public CommentPageBean getComments() {
        return comments;
    }

    public void setComments(CommentPageBean comments) {
        this.comments = comments;
    }

    public CommentBean getShenComment() {
        return shenComment;
    }

    public void setShenComment(CommentBean shenComment) {
        this.shenComment = shenComment;
    }

    @Override
    public int getItemType() {
        // Only types 0 to 4 map to their own item type; any other value gives -1. The multi-type
        // list adapter reads this value to choose the layout for the row.
        if (type == 0 || type == 3 || type == 1 || type == 2 || type == 4) {
            return type;
        }
        return -1;
    }


    public int getTopicArticleCount() {
        return topicArticleCount;
    }

    public void setTopicArticleCount(int topicArticleCount) {
        this.topicArticleCount = topicArticleCount;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }

    // 获取附件
    public AttachmentsBean getAttachment() {
        return attachment;
    }

    public void setAttachment(AttachmentsBean attachment) {
        this.attachment = attachment;
    }


    public Boolean getToIndex() {
        return this.toIndex;
    }

    public void setToIndex(Boolean toIndex) {
        this.toIndex = toIndex;
    }

    /**
     * Creates and stores an empty list on first access, so callers can add to the returned list
     * directly.
     */
    public List<TopicBean> getTopics() {
        if (topics == null) {
            topics = new ArrayList<>();
        }
        return topics;
    }

    public void setTopics(List<TopicBean> topics) {
        this.topics = topics;
    }

    /**
     * Copies the given topics into the existing list instead of swapping the reference, so a list
     * taken earlier from getTopics sees the new contents.
     */
    public void updateTopics(List<TopicBean> topics) {
        if (this.topics == null) {
            this.topics = new ArrayList<>();
        }
        this.topics.clear();
        this.topics.addAll(topics);
    }


    public ArticleBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or moving
     * a field on only one side shifts every later read. Nullable Integer and Boolean fields use
     * readValue so that null is kept, and each boolean takes one byte.
     */
    protected ArticleBean(Parcel in) {
        title = in.readString();
        describe = in.readString();
        topicID = (Integer) in.readValue(Integer.class.getClassLoader());
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        flag = (Integer) in.readValue(Integer.class.getClassLoader());
        createTime = in.readString();
        shapeID = (Integer) in.readValue(Integer.class.getClassLoader());
        hotFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        commentNum = (Integer) in.readValue(Integer.class.getClassLoader());
        downloadNum = (Integer) in.readValue(Integer.class.getClassLoader());
        likeNum = (Integer) in.readValue(Integer.class.getClassLoader());
        isEssence = in.readByte() != 0;
        concernNum = (Integer) in.readValue(Integer.class.getClassLoader());
        shareNum = (Integer) in.readValue(Integer.class.getClassLoader());
        topicTitle = in.readString();
        user = in.readParcelable(UserBean.class.getClassLoader());
        isLike = in.readByte() != 0;
        isConcern = in.readByte() != 0;
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        covers = in.createTypedArrayList(ArticleCoverBean.CREATOR);
        attachments = in.createTypedArrayList(AttachmentsBean.CREATOR);
        attachment = in.readParcelable(AttachmentsBean.class.getClassLoader());
        topicArticleCount = in.readInt();
        topicPic = in.readString();
        state = in.readInt();
        comments = in.readParcelable(CommentPageBean.class.getClassLoader());
        shenComment = in.readParcelable(CommentBean.class.getClassLoader());
        show = in.readByte() != 0;
        isOfficial = in.readByte() != 0;
        topics = in.createTypedArrayList(TopicBean.CREATOR);
        toIndex = (Boolean) in.readValue(Boolean.class.getClassLoader());
        dealState = in.readInt();
    }

    /**
     * Used by Parcel, and by ArticleListBean through createTypedArrayList, to rebuild beans.
     */
    public static final Creator<ArticleBean> CREATOR = new Creator<ArticleBean>() {
        @Override
        public ArticleBean createFromParcel(Parcel in) {
            return new ArticleBean(in);
        }

        @Override
        public ArticleBean[] newArray(int size) {
            return new ArticleBean[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Two beans are equal when their ids match, whatever their other fields hold; the other
        // bean's id goes through getId, so a null id there reads as 0.
        if (obj instanceof ArticleBean) {
            ArticleBean articleBean = (ArticleBean) obj;
            return articleBean.getId().equals(this.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes getId, which reads a null id as 0, so beans that equals matches by id also share
        // a hash in sets and maps.
        return getId().hashCode();
    }

    /**
     * Marked transient and not parcelled, so a bean rebuilt from a Parcel has no view.
     */
    private transient View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(describe);
        dest.writeValue(topicID);
        dest.writeValue(type);
        dest.writeValue(flag);
        dest.writeString(createTime);
        dest.writeValue(shapeID);
        dest.writeValue(hotFlag);
        dest.writeValue(commentNum);
        dest.writeValue(downloadNum);
        dest.writeValue(likeNum);
        dest.writeByte((byte) (isEssence ? 1 : 0));
        dest.writeValue(concernNum);
        dest.writeValue(shareNum);
        dest.writeString(topicTitle);
        dest.writeParcelable(user, flags);
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeByte((byte) (isConcern ? 1 : 0));
        dest.writeValue(id);
        // writeTypedList writes a null marker for a null list, and createTypedArrayList reads that
        // marker back as null.
        dest.writeTypedList(covers);
        dest.writeTypedList(attachments);
        dest.writeParcelable(attachment, flags);
        dest.writeInt(topicArticleCount);
        dest.writeString(topicPic);
        dest.writeInt(state);
        dest.writeParcelable(comments, flags);
        dest.writeParcelable(shenComment, flags);
        dest.writeByte((byte) (show ? 1 : 0));
        dest.writeByte((byte) (isOfficial ? 1 : 0));
        dest.writeTypedList(topics);
        dest.writeValue(toIndex);
        dest.writeInt(dealState);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
