/*
 * Holds a post being composed: its kind, text, topic, shape, location and attached media. It
 * carries this between Android components as a Parcelable. getPostType checks that the declared
 * kind actually has something to post. writeToParcel and the Parcel constructor must handle the
 * fields in the same order for the object to survive the round trip.
 */
package com.prirotia.breakpattern.ui.post.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirotia.breakpattern.widget.post.model.PositionModel;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;

import java.util.ArrayList;

public class PostModel implements Parcelable {
    /**
     * Parcelled first, ahead of content, and has no accessor here.
     */
    int startId;
    public String shapeName;
    String content;
    int topicId;
    String shapeId;
    //位置信息
    int[] position;
    //封面信息
    LocalMedia coverInfo;
    //标记 0 文字动态、1 图片动态、2 视频 、3 语音
    int type;
    ArrayList<LocalMedia> imageInfos;
    LocalMedia videoInfo;
    VoiceBean voiceInfo;
    PositionModel positionModel;

    /**
     * Returns type when a post of that kind is non-empty, otherwise -1; any type outside 0-3 also
     * gives -1. The media checks count text too, so a type-1 post with text but no images returns
     * 1, while one with neither returns -1.
     */
    public int getPostType() {
        switch (type) {
            case 0:
                if (!TextUtils.isEmpty(content)) {
                    return type;
                }
                break;
            case 1:
                if (!postImageIsEmpty()) {
                    return type;
                }
                break;
            case 2:
                if (!postVideoIsEmpty()) {
                    return type;
                }
                break;
            case 3:
                if (!postVoiceIsEmpty()) {
                    return type;
                }
                break;
        }
        return -1;
    }

    /**
     * Counts as empty only when there are no images, meaning a null or zero-size list, and there
     * is also no text.
     */
    public boolean postImageIsEmpty() {
        //动态中图片是空的 tag
        return (imageInfos == null || imageInfos.size() == 0) && TextUtils.isEmpty(content);
    }

    /**
     * Like the image check: empty only when videoInfo is null and the text is empty too.
     */
    public boolean postVideoIsEmpty() {
        return videoInfo == null && TextUtils.isEmpty(content);
    }

    /**
     * Empty only when voiceInfo is null and the text is empty.
     */
    public boolean postVoiceIsEmpty() {
        return voiceInfo == null && TextUtils.isEmpty(content);
    }


    public PostModel() {
    }

    /**
     * @param type       标记 0 文字动态、1 图片动态、2 视频 、3 语音
     * @param content    输入的文字内容
     * @param topicId    话题id
     * @param shapeId    动态变形id
     * @param position   位置
     * @param coverInfo  封面
     * @param imageInfos 图片信息
     * @param videoInfo  视频信息
     * @param voiceInfo  声音信息
     */
    public PostModel(int type, String content, int topicId, String shapeId, int[] position, LocalMedia coverInfo, ArrayList<LocalMedia> imageInfos, LocalMedia videoInfo, VoiceBean voiceInfo) {
        // shapeName and positionModel are not taken here and have to be set through their setters.
        this.content = content;
        this.type = type;
        this.topicId = topicId;
        this.shapeId = shapeId;
        this.position = position;
        this.coverInfo = coverInfo;
        this.imageInfos = imageInfos;
        this.videoInfo = videoInfo;
        this.voiceInfo = voiceInfo;
    }

    public LocalMedia getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(LocalMedia coverInfo) {
        this.coverInfo = coverInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<LocalMedia> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(ArrayList<LocalMedia> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public LocalMedia getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(LocalMedia videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getShapeId() {
        return shapeId;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    public int[] getPosition() {
        return position;
    }

    public void setPosition(int[] position) {
        this.position = position;
    }

    public VoiceBean getVoiceInfo() {
        return voiceInfo;
    }

    public void setVoiceInfo(VoiceBean voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getShapeName() {
        return shapeName;
    }

    public void setShapeName(String shapeName) {
        this.shapeName = shapeName;
    }

    public PositionModel getPositionModel() {
        return positionModel;
    }

    public void setPositionModel(PositionModel positionModel) {
        this.positionModel = positionModel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format. Every field must be read back in exactly this
        // sequence by the Parcel constructor, so a new field has to be added at the same place in
        // both.
        dest.writeInt(this.startId);
        dest.writeString(this.content);
        dest.writeInt(this.topicId);
        dest.writeString(this.shapeId);
        // writeIntArray accepts a null position, and createIntArray below restores it as null.
        dest.writeIntArray(this.position);
        dest.writeString(this.shapeName);
        dest.writeParcelable(this.coverInfo, flags);
        dest.writeInt(this.type);
        // Pairs with createTypedArrayList(LocalMedia.CREATOR); a null list is written as length -1
        // and reads back as null.
        dest.writeTypedList(this.imageInfos);
        dest.writeParcelable(this.videoInfo, flags);
        dest.writeParcelable(this.voiceInfo, flags);
        dest.writeParcelable(this.positionModel, flags);
    }

    protected PostModel(Parcel in) {
        this.startId = in.readInt();
        this.content = in.readString();
        this.topicId = in.readInt();
        this.shapeId = in.readString();
        this.position = in.createIntArray();
        this.shapeName = in.readString();
        // Each nested Parcelable is read with its own class's loader so that its CREATOR can be
        // found.
        this.coverInfo = in.readParcelable(LocalMedia.class.getClassLoader());
        this.type = in.readInt();
        this.imageInfos = in.createTypedArrayList(LocalMedia.CREATOR);
        this.videoInfo = in.readParcelable(LocalMedia.class.getClassLoader());
        this.voiceInfo = in.readParcelable(VoiceBean.class.getClassLoader());
        this.positionModel = in.readParcelable(PositionModel.class.getClassLoader());
    }

    /**
     * Used by the platform to rebuild PostModel from a Parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<PostModel> CREATOR = new Creator<PostModel>() {
        @Override
        public PostModel createFromParcel(Parcel source) {
            return new PostModel(source);
        }

        @Override
        public PostModel[] newArray(int size) {
            return new PostModel[size];
        }
    };
}
